package com.jalderix.nitro.reactnativeperfstats

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

/**
 * Represents the JS function `(event: MemoryWarningEvent) => void`.
 *
 * Implements the [Func_void_MemoryWarningEvent] interface so it can be passed directly to JNI.
 * Backed by a native (C++) function.
 */
@Keep
@DoNotStrip
@Suppress("KotlinJniMissingFunction")
class Func_void_MemoryWarningEvent_cxx: Func_void_MemoryWarningEvent {
  /**
   * Owns the native peer; the C++ function stays reachable through this reference while this
   * object lives.
   */
  private val mHybridData: HybridData

  /**
   * Private, so instances come only from native code, which supplies the HybridData.
   */
  private constructor(hybridData: HybridData) {
    mHybridData = hybridData
  }

  override fun invoke(event: MemoryWarningEvent){
    invoke_cxx(event)
  }
  /**
   * FastNative cuts JNI transition cost; the native side must not block or run long.
   */
  @FastNative
  private external fun invoke_cxx(event: MemoryWarningEvent)
}
