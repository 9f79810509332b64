/*
 * Holds the values describing one bundle download, built either in Kotlin or by native code
 * through the kept factory.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Equality, hashCode and copy cover all five fields, and nothing is validated here.
 */
data class BundleDownloadParams(

    val downloadUrl: String,
    val latestVersion: String,
    val bundleVersion: String,
    val fileSize: Double,
    val sha256: String,
) {
    private companion object {
        // Constructor entry point used from native code
        @JvmStatic
        @DoNotStrip
        @Keep
        private fun fromCpp(downloadUrl: String, latestVersion: String, bundleVersion: String, fileSize: Double, sha256: String): BundleDownloadParams {
            // Arguments map onto the constructor one to one, in the same order.
            return BundleDownloadParams(downloadUrl, latestVersion, bundleVersion, fileSize, sha256)
        }
    }
}
