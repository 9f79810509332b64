package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

/**
 * A Kotlin class representing the Func_void_bool interface in C++,
 * wrapped by a High-Level JNI wrapper call-back class.
 */
@Keep
@DoNotStrip
@Suppress(
  "KotlinJniMissingFunction", "unused", "RedundantVisibilityModifier",
  "RedundantUnitReturnType", "SimpleRedundantLet")
/**
 * The private constructor takes the native HybridData, so instances can only be created from
 * native code.
 */
class Func_void_bool_cxx: Func_void_bool {
  private val mHybridData: HybridData
  
  private constructor(hybridData: HybridData) {
    mHybridData = hybridData
  }
  
  override fun invoke(isSpanning: Boolean) {
    invoke_cxx(isSpanning)
  }
  
  @DoNotStrip
  @Keep
  @FastNative
  private external fun invoke_cxx(isSpanning: Boolean)
}
