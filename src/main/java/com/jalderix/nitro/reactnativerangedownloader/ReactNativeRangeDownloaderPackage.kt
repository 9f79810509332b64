/*
 * Registers the package with React Native and loads the native library when the class is first
 * initialized; it offers no bridge modules, since getModule returns null and the info map is
 * empty.
 */
package com.jalderix.nitro.reactnativerangedownloader

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeRangeDownloaderPackage : BaseReactPackage() {
  companion object {
    /**
     * Runs once, on first use of the package class, before any override is called.
     */
    init {
      System.loadLibrary("reactnativerangedownloader")
    }
  }

  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider { HashMap() }
}
