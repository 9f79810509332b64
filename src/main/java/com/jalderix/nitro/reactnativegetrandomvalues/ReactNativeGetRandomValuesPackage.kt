/*
 * Loads the "reactnativegetrandomvalues" native library and registers a React Native package that
 * exposes no modules of its own.
 */
package com.jalderix.nitro.reactnativegetrandomvalues

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

/**
 * A [Package] is an entry-point for every Nitro-generated Java/Kotlin Module.
 */
class ReactNativeGetRandomValuesPackage: BaseReactPackage() {
  companion object {
    /**
     * Runs once, when the class is first initialized, before any package method is called.
     */
    init {
      System.loadLibrary("reactnativegetrandomvalues")
    }
  }

  /**
   * Returns null for every name, and the provider below lists none.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null
  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider { HashMap() }
}
