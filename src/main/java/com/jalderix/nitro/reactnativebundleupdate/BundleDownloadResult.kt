/*
 * Carries the outcome of a download: the local file path together with the source URL, the two
 * version strings and the sha256 string.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class BundleDownloadResult(

    val downloadedFile: String,
    val downloadUrl: String,
    val latestVersion: String,
    val bundleVersion: String,
    val sha256: String,
) {
    /**
     * No Kotlin code calls this factory, so DoNotStrip and Keep stop shrinkers from removing or
     * renaming it.
     */
    private companion object {
        // Constructor entry point used from native code
        @JvmStatic
        @DoNotStrip
        @Keep
        private fun fromCpp(downloadedFile: String, downloadUrl: String, latestVersion: String, bundleVersion: String, sha256: String): BundleDownloadResult {
            // Argument order mirrors the constructor, with downloadedFile first.
            return BundleDownloadResult(downloadedFile, downloadUrl, latestVersion, bundleVersion, sha256)
        }
    }
}
