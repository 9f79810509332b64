package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Bundle verification parameters
 * @property downloadedFile Downloaded file path
 * @property sha256 SHA256 checksum
 * @property latestVersion Latest version
 * @property bundleVersion Bundle version
 */
data class BundleVerifyParams(
  val downloadedFile: String,
  val sha256: String,
  val latestVersion: String,
  val bundleVersion: String
) {
  @DoNotStrip
  @Keep
  @Suppress("unused")
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(downloadedFile: String, sha256: String, latestVersion: String, bundleVersion: String): BundleVerifyParams {
      return BundleVerifyParams(downloadedFile, sha256, latestVersion, bundleVersion)
    }
  }
}
