// Stand-in for React Native's BaseReactPackage: a package that hands out modules by name and
// view managers.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.SimpleViewManager;
import java.util.Collections;
import java.util.List;

public abstract class BaseReactPackage {
  public abstract NativeModule getModule(String name, ReactApplicationContext reactContext);

  public abstract ReactModuleInfoProvider getReactModuleInfoProvider();

  public List<SimpleViewManager<?>> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
