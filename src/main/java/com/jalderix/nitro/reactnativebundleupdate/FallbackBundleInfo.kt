/*
 * Holds an app version, bundle version and signature as one immutable value. The private static
 * fromCpp factory is kept through code shrinking, although no Kotlin code calls it.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Fallback bundle info
 * @property appVersion 应用版本
 * @property bundleVersion Bundle版本
 * @property signature Bundle签名
 */
data class FallbackBundleInfo(
  val appVersion: String,
  val bundleVersion: String,
  val signature: String
) {
  @DoNotStrip
  @Keep
  @Suppress("unused")
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(appVersion: String, bundleVersion: String, signature: String): FallbackBundleInfo {
      return FallbackBundleInfo(appVersion, bundleVersion, signature)
    }
  }
}
