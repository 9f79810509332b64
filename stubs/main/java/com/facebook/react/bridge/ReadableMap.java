// Stand-in for React Native's ReadableMap: a read view of a JavaScript object (see JavaOnlyMap).
package com.facebook.react.bridge;

public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  int getInt(String name);

  ReadableMap getMap(String name);
}
