package com.jalderix.nitro.perpdepthbar

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Represents the JavaScript callback `Func_void_double`.
 * This is implemented in JS, and can be called from native code.
 */
@Suppress("ClassName", "KotlinJniMissingFunction")
class Func_void_double_java(private val function: (rowIndex: Double) -> Unit): Func_void_double {
  /**
   * Kept through shrinking so native code can call invoke by name.
   */
  @DoNotStrip
  @Keep
  override fun invoke(rowIndex: Double) {
    return this.function(rowIndex)
  }
}
