/*
 * Registers the cloud file module with React Native. getModule builds a CloudFsModule for its name
 * and returns null for others. The provider describes that one module, with the last flag marking
 * it as a TurboModule.
 */
package com.sysavex;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.Collections;

public class CloudFsPackage extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return CloudFsModule.NAME.equals(name) ? new CloudFsModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> Collections.singletonMap(CloudFsModule.NAME,
        new ReactModuleInfo(CloudFsModule.NAME, CloudFsModule.NAME, false, false, false, true));
  }
}
