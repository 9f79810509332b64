package com.jalderix.nitro.segmentslider

import com.facebook.jni.HybridData
import dalvik.annotation.optimization.FastNative

/** C++ Bridge interface for object of type "() -> void" */
class Func_void_cxx private constructor(private val mHybridData: HybridData): Func_void {
  /**
   * Runs the native function held by mHybridData; the private constructor leaves creation to
   * native code.
   */
  override fun invoke() {
    invoke_cxx()
  }
  @FastNative
  private external fun invoke_cxx()
}
