// Stand-in for React Native's ReactStylesDiffMap: the props that changed in one update.
package com.facebook.react.uimanager;

public class ReactStylesDiffMap {
}
