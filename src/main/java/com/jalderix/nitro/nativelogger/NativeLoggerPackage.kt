/*
 * Supplies a React package that registers no bridge modules and whose only effect is loading the
 * nativelogger native library when its companion object is initialized.
 */
package com.jalderix.nitro.nativelogger

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider
import java.util.HashMap

class NativeLoggerPackage : BaseReactPackage() {
  /**
   * Returns null for every name, so this package never creates a module.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null

  /**
   * The provider returns an empty map, so no module info is advertised.
   */
  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider { HashMap() }

  companion object {
    init {
      System.loadLibrary("nativelogger")
    }
  }
}
