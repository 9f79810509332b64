/*
 * Registers the ping module with React Native. The info provider advertises the single name
 * PingModule.NAME, and getModule builds a new PingModule for that name and returns null for any
 * other.
 */
package com.cylero;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.Collections;

public class PingPackage extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return PingModule.NAME.equals(name) ? new PingModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // Only the last flag, isTurboModule, is set.
    return () -> Collections.singletonMap(PingModule.NAME,
        new ReactModuleInfo(PingModule.NAME, PingModule.NAME, false, false, false, true));
  }
}
