/*
 * Immutable value returned by getLaunchOptions, holding a required launchType string and a
 * deepLink that may be null.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

/**
 * Represents the JavaScript object/struct "LaunchOptions".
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
data class LaunchOptions(
  @DoNotStrip
  @Keep
  val launchType: String,
  @DoNotStrip
  @Keep
  val deepLink: String?
) {
  @Keep
  private companion object {
    /**
     * Static factory protected from shrinking; it accepts a null deepLink and passes both values
     * to the constructor unchanged.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    private fun fromCpp(launchType: String, deepLink: String?): LaunchOptions {
      return LaunchOptions(launchType, deepLink)
    }
  }
}
