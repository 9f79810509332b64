package com.jalderix.nitro.reactnativegetrandomvalues

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject

/**
 * A Nitro HybridPackage State holder.
 * To create a valid Nitro Module, extend this class.
 */
@Keep
@DoNotStrip
@Suppress("RedundantSuppression", "KotlinJniMissingFunction")
abstract class HybridReactNativeGetRandomValuesSpec: HybridObject() {
  protected companion object {
    private const val TAG = "HybridReactNativeGetRandomValuesSpec"
  }

  // C++ instance
  @DoNotStrip
  @Keep
  private var mHybridData: HybridData

  /**
   * Creates the native part first, then hands the same handle to the base class so both refer to
   * one instance.
   */
  init {
    // Pass this `this` instance to C++
    mHybridData = initHybrid()
    super.updateNative(mHybridData)
  }

  /**
   * Keeps mHybridData and the base class pointing at the same handle whenever a new one is passed
   * in.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Default implementation of `HybridObject.toString()`
  override fun toString(): String {
    // Fixed text; it shows no state of the instance.
    return "[HybridObject ReactNativeGetRandomValues]"
  }

  // Initializes the native part of the Hybrid Object
  private external fun initHybrid(): HybridData

  // Declarations of all HybridMethods
  @DoNotStrip
  @Keep
  abstract fun getRandomBase64(byteLength: Double): String
}
