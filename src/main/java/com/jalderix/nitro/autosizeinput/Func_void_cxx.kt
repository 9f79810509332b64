/*
 * Wraps a native C++ function so Kotlin can call it as a plain () -> Unit, with each invoke
 * forwarding to the JNI method invoke_cxx.
 */
package com.jalderix.nitro.autosizeinput

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

@DoNotStrip
@Keep
internal class Func_void_cxx private constructor(private val mHybridData: HybridData): Func_void {
  override fun invoke() {
    invoke_cxx()
  }

  // C++ call-through methods
  @FastNative
  private external fun invoke_cxx()
}
