/*
 * Registers the network info module with React Native. getModule returns a new NetworkInfoModule
 * for its name and null for anything else. The provider reports that one module, with the last
 * flag set to mark a TurboModule.
 */
package com.solvotor;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.Collections;

public class NetworkInfoPackage extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return NetworkInfoModule.NAME.equals(name) ? new NetworkInfoModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> Collections.singletonMap(NetworkInfoModule.NAME,
        new ReactModuleInfo(NetworkInfoModule.NAME, NetworkInfoModule.NAME, false, false, false, true));
  }
}
