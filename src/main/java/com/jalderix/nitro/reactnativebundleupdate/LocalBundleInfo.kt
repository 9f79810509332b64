/*
 * Pairs an app version with a bundle version as an immutable value.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class LocalBundleInfo(
  val appVersion: String,
  val bundleVersion: String
) {
  @DoNotStrip
  @Keep
  @Suppress("unused")
  private companion object {
    /**
     * Private and kept, so it is reachable only by name at runtime.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(appVersion: String, bundleVersion: String): LocalBundleInfo {
      return LocalBundleInfo(appVersion, bundleVersion)
    }
  }
}
