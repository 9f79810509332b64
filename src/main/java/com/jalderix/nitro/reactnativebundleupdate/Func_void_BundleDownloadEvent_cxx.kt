package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

/**
 * Represents the JavaScript callback `(event: BundleDownloadEvent) => void`.
 * This is backed by a native C++ function.
 */
@DoNotStrip
@Keep
class Func_void_BundleDownloadEvent_cxx private constructor(private val mHybridData: HybridData):
    Func_void_BundleDownloadEvent {
  /**
   * Forwards to the C++ function held by mHybridData. The constructor is private, so instances are
   * created only from native code.
   */
  override fun invoke(event: BundleDownloadEvent): Unit {
    return invoke_cxx(event)
  }

  @FastNative
  private external fun invoke_cxx(event: BundleDownloadEvent): Unit
}
