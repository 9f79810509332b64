/*
 * Adapts a plain Kotlin (Boolean) -> Unit lambda to the Func_void_bool interface by storing it and
 * forwarding each invoke call to it unchanged.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress(
  "KotlinJniMissingFunction", "unused", "RedundantVisibilityModifier",
  "RedundantUnitReturnType", "SimpleRedundantLet", "ClassName")
class Func_void_bool_java: Func_void_bool {
  private val function: (Boolean) -> Unit
  
  constructor(function: (Boolean) -> Unit) {
    this.function = function
  }
  
  override fun invoke(isSpanning: Boolean) {
    return this.function(isSpanning)
  }
}
