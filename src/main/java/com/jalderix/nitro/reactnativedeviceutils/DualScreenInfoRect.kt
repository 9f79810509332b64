/*
 * Immutable rectangle of Double x, y, width and height, used as the element type of getWindowRects
 * and as the nullable result of getHingeBounds.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

/**
 * Represents the JavaScript object/struct "DualScreenInfoRect".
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
data class DualScreenInfoRect(
  @DoNotStrip
  @Keep
  val x: Double,
  @DoNotStrip
  @Keep
  val y: Double,
  @DoNotStrip
  @Keep
  val width: Double,
  @DoNotStrip
  @Keep
  val height: Double
) {
  @Keep
  private companion object {
    @DoNotStrip
    @Keep
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    private fun fromCpp(x: Double, y: Double, width: Double, height: Double): DualScreenInfoRect {
      return DualScreenInfoRect(x, y, width, height)
    }
  }
}
