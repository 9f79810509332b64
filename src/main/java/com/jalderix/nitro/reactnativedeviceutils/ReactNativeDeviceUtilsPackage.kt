/*
 * Registers no classic React Native modules: getModule always returns null and the info provider
 * yields an empty map, while the companion initializer loads the native reactnativedeviceutils
 * library when the class is first initialized.
 */
package com.jalderix.nitro.reactnativedeviceutils

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class ReactNativeDeviceUtilsPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return null
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider { HashMap<String, ReactModuleInfo>() }
  }

  companion object {
    init {
      System.loadLibrary("reactnativedeviceutils")
    }
  }
}
