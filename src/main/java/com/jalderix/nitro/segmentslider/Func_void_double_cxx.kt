package com.jalderix.nitro.segmentslider

import com.facebook.jni.HybridData
import dalvik.annotation.optimization.FastNative

/** C++ Bridge interface for object of type "(value: number) -> void" */
class Func_void_double_cxx private constructor(private val mHybridData: HybridData): Func_void_double {
  /**
   * Forwards the value unchanged to the native function owned by mHybridData.
   */
  override fun invoke(value: Double) {
    invoke_cxx(value)
  }
  @FastNative
  private external fun invoke_cxx(value: Double)
}
