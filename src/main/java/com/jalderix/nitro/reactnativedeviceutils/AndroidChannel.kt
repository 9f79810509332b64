/*
 * Enumerates the channel values getAndroidChannel can return, each with an explicit integer value
 * from 0 to 3 that the keep annotations protect from shrinking.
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
enum class AndroidChannel(@get:DoNotStrip @get:Keep @DoNotStrip @Keep val value: Int) {
  DIRECT(0),
  GOOGLE(1),
  HUAWEI(2),
  UNKNOWN(3);
}
