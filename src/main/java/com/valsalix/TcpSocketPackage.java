/*
 * Registers the TCP socket module with React Native. getModule returns a new TcpSocketModule only
 * for its name and null otherwise. The provider reports that one module, its final flag marking it
 * as a TurboModule.
 */
package com.valsalix;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.Collections;

public class TcpSocketPackage extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return TcpSocketModule.NAME.equals(name) ? new TcpSocketModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> Collections.singletonMap(TcpSocketModule.NAME,
        new ReactModuleInfo(TcpSocketModule.NAME, TcpSocketModule.NAME, false, false, false, true));
  }
}
