/*
 * Registers no React Native modules: getModule returns null and the info map is empty.
 * Initializing the class loads the keychainmodule native library through the companion's init
 * block.
 */
package com.jalderix.nitro.keychainmodule

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class KeychainModulePackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider =
    ReactModuleInfoProvider { HashMap() }

  companion object {
    init {
      System.loadLibrary("keychainmodule")
    }
  }
}
