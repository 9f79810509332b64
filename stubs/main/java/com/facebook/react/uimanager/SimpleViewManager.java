// Stand-in for React Native's SimpleViewManager: creates views by name for Fabric.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(ThemedReactContext reactContext) {
    return createViewInstance(reactContext);
  }

  public void onDropViewInstance(T view) {
  }

  public Object updateState(T view, ReactStylesDiffMap props, StateWrapper stateWrapper) {
    return null;
  }
}
