/*
 * Registers a bridge module named BreezSdkSparkPasskey that declares no methods of its own, only
 * its name.
 */
package com.quabetra.breezsdkspark

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class BreezSdkSparkPasskeyModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  override fun getName() = NAME

  companion object {
    const val NAME = "BreezSdkSparkPasskey"
  }
}
