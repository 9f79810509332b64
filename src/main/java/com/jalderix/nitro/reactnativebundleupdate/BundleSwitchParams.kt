package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * App Bundle version switch parameters.
 */
data class BundleSwitchParams(

    val appVersion: String,
    val bundleVersion: String,
    val signature: String,
) {
    private companion object {
        // Constructor entry point used from native code
        @JvmStatic
        @DoNotStrip
        @Keep
        private fun fromCpp(appVersion: String, bundleVersion: String, signature: String): BundleSwitchParams {
            return BundleSwitchParams(appVersion, bundleVersion, signature)
        }
    }
}
