/*
 * Registers a bridge module named BreezSdkSparkReactNative that also carries the TurboModule
 * marker interface. It defines nothing beyond its name.
 */
package com.quabetra.breezsdkspark

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

class BreezSdkSparkReactNativeModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {
  override fun getName() = NAME

  companion object {
    const val NAME = "BreezSdkSparkReactNative"
  }
}
