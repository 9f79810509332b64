/*
 * Carries the inputs for a bundle download: URL, target file, signature, two version strings and a
 * SHA-256 string, all non-null.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

data class BundleDownloadASCParams(
  val downloadUrl: String,
  val downloadedFile: String,
  val signature: String,
  val latestVersion: String,
  val bundleVersion: String,
  val sha256: String
) {
  private companion object {
    /**
     * Arguments pass through in constructor order, so adding or reordering a field means changing
     * both signatures together.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(downloadUrl: String, downloadedFile: String, signature: String, latestVersion: String, bundleVersion: String, sha256: String): BundleDownloadASCParams {
      return BundleDownloadASCParams(downloadUrl, downloadedFile, signature, latestVersion, bundleVersion, sha256)
    }
  }
}
