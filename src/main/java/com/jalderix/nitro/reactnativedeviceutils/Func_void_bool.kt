/*
 * Callback interface taking one Boolean; because it extends (Boolean) -> Unit, any implementation
 * can be passed wherever that function type is expected.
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
fun interface Func_void_bool: (Boolean) -> Unit {
  @DoNotStrip
  @Keep
  override fun invoke(isSpanning: Boolean): Unit
}
