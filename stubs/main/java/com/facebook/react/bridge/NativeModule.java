// Stand-in for React Native's bridge (react-android is served only as an AAR whose bridge needs
// Android-only native libraries). Called members only.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
