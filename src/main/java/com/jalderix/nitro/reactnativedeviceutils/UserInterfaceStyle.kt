/*
 * Enumerates the styles accepted by setUserInterfaceStyle, each with a fixed integer value: LIGHT
 * 0, DARK 1, UNSPECIFIED 2, kept from shrinking by the annotations.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/** An enumeration. */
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
enum class UserInterfaceStyle(@get:DoNotStrip @get:Keep @DoNotStrip @Keep val value: Int) {
  LIGHT(0),
  DARK(1),
  UNSPECIFIED(2);
}
