/*
 * Registers M5VultisigMpcModule with React Native. getModule builds a module only for that
 * module's NAME. The info provider lists the module as lazily created, not replacing another, and
 * neither C++ nor turbo.
 */
package com.zendevan.mpc

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class M5VultisigMpcPackage : BaseReactPackage() {
  /**
   * Any other name yields null, leaving it to other packages.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == M5VultisigMpcModule.NAME) M5VultisigMpcModule(reactContext) else null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    mapOf(
      M5VultisigMpcModule.NAME to ReactModuleInfo(
        M5VultisigMpcModule.NAME,
        M5VultisigMpcModule.NAME,
        false, // canOverrideExistingModule
        false, // needsEagerInit
        false, // isCxxModule
        false  // isTurboModule
      )
    )
  }
}
