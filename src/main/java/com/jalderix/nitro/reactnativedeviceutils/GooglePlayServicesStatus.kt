/*
 * Immutable pair returned, possibly null, by isGooglePlayServicesAvailable: a numeric status held
 * as Double alongside an isAvailable flag.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

/**
 * Represents the JavaScript object/struct "GooglePlayServicesStatus".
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
data class GooglePlayServicesStatus(
  @DoNotStrip
  @Keep
  val status: Double,
  @DoNotStrip
  @Keep
  val isAvailable: Boolean
) {
  @Keep
  private companion object {
    /**
     * Static factory, shielded from shrinking, that builds the pair with status and isAvailable
     * passed in constructor order.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    private fun fromCpp(status: Double, isAvailable: Boolean): GooglePlayServicesStatus {
      return GooglePlayServicesStatus(status, isAvailable)
    }
  }
}
