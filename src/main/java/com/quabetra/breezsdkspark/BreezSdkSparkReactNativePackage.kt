/*
 * Exposes two native modules to React Native from one package. The info provider declares both
 * names, and getModule creates a new instance for whichever name matches.
 */
package com.quabetra.breezsdkspark

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class BreezSdkSparkReactNativePackage : TurboReactPackage() {
  /**
   * Names must match the provider's keys exactly; any other name yields null.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    when (name) {
      "BreezSdkSparkReactNative" -> BreezSdkSparkReactNativeModule(reactContext)
      "BreezSdkSparkPasskey" -> BreezSdkSparkPasskeyModule(reactContext)
      else -> null
    }

  /**
   * The passkey entry differs only in isTurboModule being false, so unlike the main module it is
   * not declared as a TurboModule.
   */
  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    mapOf(
      "BreezSdkSparkReactNative" to ReactModuleInfo(
        "BreezSdkSparkReactNative",
        "BreezSdkSparkReactNative",
        false, // canOverrideExistingModule
        false, // needsEagerInit
        false, // isCxxModule
        true   // isTurboModule
      ),
      "BreezSdkSparkPasskey" to ReactModuleInfo(
        "BreezSdkSparkPasskey",
        "BreezSdkSparkPasskey",
        false, // canOverrideExistingModule
        false, // needsEagerInit
        false, // isCxxModule
        false  // isTurboModule
      )
    )
  }
}
