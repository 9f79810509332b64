/*
 * Provides a React package that exposes no bridge modules. Loading the class runs its companion
 * initializer, which loads the native library.
 */
package com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class ReactNativeCheckBiometricAuthChangedPackage : BaseReactPackage() {
  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
    HashMap<String, ReactModuleInfo>()
  }

  /**
   * Returns null for every name, which matches the empty module info map, so React creates no
   * module from here.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null
  companion object {
    init {
      System.loadLibrary("onekeyfe_reactnativecheckbiometricauthchanged")
    }
  }
}
