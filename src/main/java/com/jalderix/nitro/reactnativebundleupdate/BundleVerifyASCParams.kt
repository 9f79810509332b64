/*
 * Groups a downloaded file path with a sha256 string, the version strings and a signature, and can
 * be constructed from Kotlin or from native code.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class BundleVerifyASCParams(

    val downloadedFile: String,
    val sha256: String,
    val latestVersion: String,
    val bundleVersion: String,
    val signature: String,
) {
    private companion object {
        // Constructor entry point used from native code
        @JvmStatic
        @DoNotStrip
        @Keep
        private fun fromCpp(downloadedFile: String, sha256: String, latestVersion: String, bundleVersion: String, signature: String): BundleVerifyASCParams {
            // Unlike BundleDownloadParams, sha256 comes second here, so the factory's parameter
            // order must keep matching this constructor.
            return BundleVerifyASCParams(downloadedFile, sha256, latestVersion, bundleVersion, signature)
        }
    }
}
