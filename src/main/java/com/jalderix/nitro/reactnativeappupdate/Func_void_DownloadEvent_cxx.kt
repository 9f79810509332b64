/*
 * Callback whose invoke is carried out by a native function bound through fbjni. It is built only
 * from a HybridData handle, through a private constructor that is kept so native code can reach
 * it.
 */
package com.jalderix.nitro.reactnativeappupdate

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import dalvik.annotation.optimization.FastNative

@Suppress("KotlinJniMissingFunction") // we use a fbjni strip pattern.
class Func_void_DownloadEvent_cxx @DoNotStrip @Keep private constructor(hybridData: HybridData): Func_void_DownloadEvent {
  @Keep
  private val mHybridData: HybridData = hybridData

  @Keep
  override fun invoke(event: DownloadEvent) {
    // Delegates straight to the native invoke_cxx with the same event.
    return invoke_cxx(event)
  }

  @FastNative
  @DoNotStrip
  private external fun invoke_cxx(event: DownloadEvent)
}
