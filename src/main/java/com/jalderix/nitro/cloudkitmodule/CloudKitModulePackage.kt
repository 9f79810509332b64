/*
 * Provides no React native modules and loads the cloudkitmodule native library once, when this
 * class is first initialized.
 */
package com.jalderix.nitro.cloudkitmodule

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

class CloudKitModulePackage: BaseReactPackage() {
  companion object {
      init {
          System.loadLibrary("cloudkitmodule")
      }
  }

  /**
   * Returns null for every name, so React never gets a module from this package.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
      return ReactModuleInfoProvider { HashMap() }
  }
}
