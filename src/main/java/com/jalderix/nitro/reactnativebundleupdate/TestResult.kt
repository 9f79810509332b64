/*
 * Holds a success flag with a message. Annotations keep the class, its fields and the static
 * fromCpp factory from being stripped or renamed, so they stay reachable by name.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class TestResult(
  @DoNotStrip
  @Keep
  val success: Boolean,
  @DoNotStrip
  @Keep
  val message: String
) {
  @DoNotStrip
  @Keep
  @Suppress("unused")
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(success: Boolean, message: String): TestResult {
      return TestResult(success, message)
    }
  }
}
