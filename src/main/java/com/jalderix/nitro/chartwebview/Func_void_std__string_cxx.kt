/*
 * Wraps a native C++ callback that takes a message string, so Kotlin can call it as (String) ->
 * Unit; invoke passes the message unchanged to the external invoke_cxx.
 */
package com.jalderix.nitro.chartwebview

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

@DoNotStrip
@Keep
internal class Func_void_std__string_cxx private constructor(private val mHybridData: HybridData): Func_void_std__string {
  override fun invoke(`message`: kotlin.String) {
    invoke_cxx(`message`)
  }

  // C++ call-through methods
  @FastNative
  private external fun invoke_cxx(`message`: kotlin.String)
}
