// Stand-in for React Native's WritableArray: a JavaScript array built natively (see JavaOnlyArray).
package com.facebook.react.bridge;

public interface WritableArray {
  void pushString(String value);

  void pushMap(ReadableMap value);
}
