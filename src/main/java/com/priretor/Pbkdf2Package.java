/*
 * Registers the PBKDF2 native module with React Native. getModule builds a new Pbkdf2Module only
 * for that module's name and returns null for any other. The info provider describes just that one
 * module, and its last flag marks it as a TurboModule.
 */
package com.priretor;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import java.util.Collections;

public class Pbkdf2Package extends BaseReactPackage {
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    return Pbkdf2Module.NAME.equals(name) ? new Pbkdf2Module(reactContext) : null;
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    return () -> Collections.singletonMap(Pbkdf2Module.NAME,
        new ReactModuleInfo(Pbkdf2Module.NAME, Pbkdf2Module.NAME, false, false, false, true));
  }
}
