// Stand-in for React Native's JavaOnlyMap: ReadableMap and WritableMap over a plain Java map.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> values = new LinkedHashMap<>();

  public JavaOnlyMap() {
  }

  public JavaOnlyMap(Map<String, ?> values) {
    this.values.putAll(values);
  }

  /**
   * Returns the backing map itself, where React Native's JavaOnlyMap returns a new HashMap copy,
   * so writes to the result change this map.
   */
  public Map<String, Object> toHashMap() {
    return values;
  }

  @Override public boolean hasKey(String name) { return values.containsKey(name); }
  @Override public String getString(String name) { return (String) values.get(name); }
  @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
  @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
  @Override public void putString(String key, String value) { values.put(key, value); }
  @Override public void putInt(String key, int value) { values.put(key, value); }
  @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
  @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
  @Override public void putArray(String key, WritableArray value) { values.put(key, value); }

  @Override
  public String toString() {
    return values.toString();
  }
}
