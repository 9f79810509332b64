/*
 * Immutable description returned, possibly null, by getCurrentWebViewPackageInfo: package name and
 * version name as strings and the version code as Double.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

/**
 * Represents the JavaScript object/struct "WebViewPackageInfo".
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction",
  "unused",
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "SimpleRedundantLet",
  "LocalVariableName",
  "PropertyName",
  "PrivatePropertyName",
  "FunctionName"
)
/**
 * Holding versionCode as Double keeps whole numbers exact up to 2^53, which covers any Int or
 * typical Long code.
 */
data class WebViewPackageInfo(
  @DoNotStrip
  @Keep
  val packageName: String,
  @DoNotStrip
  @Keep
  val versionName: String,
  @DoNotStrip
  @Keep
  val versionCode: Double
) {
  @Keep
  private companion object {
    /**
     * Static factory shielded from shrinking that forwards the three values, in order, to the
     * constructor.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    private fun fromCpp(packageName: String, versionName: String, versionCode: Double): WebViewPackageInfo {
      return WebViewPackageInfo(packageName, versionName, versionCode)
    }
  }
}
