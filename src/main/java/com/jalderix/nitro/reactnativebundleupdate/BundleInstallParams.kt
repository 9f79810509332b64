/*
 * Groups the downloaded file path, the version strings and the signature for an install, and can
 * be created from Kotlin or through the native factory.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Parameters for installing a downloaded bundle.
 */
data class BundleInstallParams(

    val downloadedFile: String,
    val latestVersion: String,
    val bundleVersion: String,
    val signature: String,
) {
    /**
     * JvmStatic exposes fromCpp as a static method on the outer class, so it can be called without
     * a companion instance.
     */
    private companion object {
        // Constructor entry point used from native code
        @JvmStatic
        @DoNotStrip
        @Keep
        private fun fromCpp(downloadedFile: String, latestVersion: String, bundleVersion: String, signature: String): BundleInstallParams {
            return BundleInstallParams(downloadedFile, latestVersion, bundleVersion, signature)
        }
    }
}
