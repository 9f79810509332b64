/*
 * Pairs a Double id with a (Boolean) -> Unit callback, matching the id type used by
 * addSpanningChangedListener and removeSpanningChangedListener.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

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
data class Listener(
  val id: Double,
  val callback: (Boolean) -> Unit
)
