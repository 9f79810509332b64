/*
 * Registers the DNS lookup module with React Native. getModule makes a DnsLookupModule only when
 * asked for its name and returns null otherwise. The provider reports that one module, with the
 * final flag marking it as a TurboModule.
 */
package com.prirovik;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.Collections;

public class DnsLookupPackage extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return DnsLookupModule.NAME.equals(name) ? new DnsLookupModule(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> Collections.singletonMap(DnsLookupModule.NAME,
        new ReactModuleInfo(DnsLookupModule.NAME, DnsLookupModule.NAME, false, false, false, true));
  }
}
