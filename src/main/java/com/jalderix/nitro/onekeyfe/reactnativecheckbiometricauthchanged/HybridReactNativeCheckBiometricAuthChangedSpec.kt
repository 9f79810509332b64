package com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativeCheckBiometricAuthChanged HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativeCheckBiometricAuthChanged.
 */
@Suppress("KotlinJniMissingFunction") // we use fbjni.
abstract class HybridReactNativeCheckBiometricAuthChangedSpec: HybridObject() {
  /**
   * Kept through shrinking because native code uses this handle; initHybrid runs before the init
   * block, so the handle exists there.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  /**
   * Passes the freshly created native handle to HybridObject.
   */
  init {
    super.updateNative(mHybridData)
  }

  /**
   * Keeps the local handle and HybridObject in step when a new handle is supplied.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // J -> C++
  @DoNotStrip
  @Keep
  abstract fun checkChanged(): Promise<Boolean>

  // C++ constructor (J -> C++)
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridReactNativeCheckBiometricAuthChangedSpec"
  }

  override fun toString(): String {
    return "[HybridObject ReactNativeCheckBiometricAuthChanged]"
  }
}
