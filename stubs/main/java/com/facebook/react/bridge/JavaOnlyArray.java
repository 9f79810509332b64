// Stand-in for React Native's JavaOnlyArray: a WritableArray over a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray implements WritableArray {
  private final ArrayList<Object> values = new ArrayList<>();

  public ArrayList<Object> toArrayList() {
    return values;
  }

  @Override public void pushString(String value) { values.add(value); }
  @Override public void pushMap(ReadableMap value) { values.add(value); }

  @Override
  public String toString() {
    return values.toString();
  }
}
