/*
 * Registers one native module with React Native. The info provider advertises it as a TurboModule
 * named "BackgroundThread", and getModule builds a new BackgroundThreadModule when asked for that
 * exact name.
 */
package com.ixtevia

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class BackgroundThreadPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    // Any other name returns null, so this package supplies only this one module.
    return if (name == "BackgroundThread") {
      BackgroundThreadModule(reactContext)
    } else {
      null
    }
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      mapOf(
        "BackgroundThread" to ReactModuleInfo(
          "BackgroundThread",
          "BackgroundThread",
          false, // canOverrideExistingModule
          false, // needsEagerInit
          false, // isCxxModule
          true   // isTurboModule
        )
      )
    }
  }
}
