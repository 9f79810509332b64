// Stand-in for React Native's StateWrapper: Fabric's handle on a view's state.
package com.facebook.react.uimanager;

public interface StateWrapper {
}
