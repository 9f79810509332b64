/*
 * Reports a download event as a type string, a progress number and a message, with nothing here
 * limiting progress to a range.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

data class BundleDownloadEvent(
  val type: String,
  val progress: Double,
  val message: String
) {
  private companion object {
    /**
     * These annotations keep this uncalled private factory in shrunk builds.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(type: String, progress: Double, message: String): BundleDownloadEvent {
      return BundleDownloadEvent(type, progress, message)
    }
  }
}
