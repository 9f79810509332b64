/*
 * Enumerates results of getInstallerPackageName with explicit integer values 0 to 5; the value,
 * not the declaration position, carries each code, so a new constant needs an unused number.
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
enum class InstallerPackageName(@get:DoNotStrip @get:Keep @DoNotStrip @Keep val value: Int) {
  UNKNOWN(0),
  APPSTORE(1),
  TESTFLIGHT(2),
  OTHER(3),
  PLAYSTORE(4),
  HUAWEIAPPGALLERY(5);
}
