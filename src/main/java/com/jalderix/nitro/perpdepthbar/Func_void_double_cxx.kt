package com.jalderix.nitro.perpdepthbar

import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip

import dalvik.annotation.optimization.FastNative

/**
 * Represents the JavaScript callback `Func_void_double`.
 * This is implemented in JS, and can be called from native code.
 */
@Suppress("ClassName")
@DoNotStrip
class Func_void_double_cxx private constructor(private val mHybridData: HybridData): Func_void_double {
  override fun invoke(rowIndex: Double) {
    return invoke_cxx(rowIndex)
  }

  /**
   * FastNative speeds up the JNI transition. The private constructor means instances come only
   * with a native handle.
   */
  @DoNotStrip
  @FastNative
  private external fun invoke_cxx(rowIndex: Double)
}
