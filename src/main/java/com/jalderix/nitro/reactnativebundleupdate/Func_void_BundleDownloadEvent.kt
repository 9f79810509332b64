package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript callback `(event: BundleDownloadEvent) => void`.
 * Implemented natively by [Func_void_BundleDownloadEvent_cxx] or in Kotlin by [Func_void_BundleDownloadEvent_java].
 */
fun interface Func_void_BundleDownloadEvent: (BundleDownloadEvent) -> Unit {
  /**
   * Kept by name so native code can call invoke on either implementation.
   */
  @DoNotStrip
  @Keep
  override fun invoke(event: BundleDownloadEvent): Unit
}
