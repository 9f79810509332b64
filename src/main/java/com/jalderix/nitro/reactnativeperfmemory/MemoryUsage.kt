package com.jalderix.nitro.reactnativeperfmemory

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * A Kotlin data class that can be
 * safely passed around between languages.
 */
@Keep
@DoNotStrip
data class MemoryUsage
@DoNotStrip
@Keep
constructor(
  val rss: Double
) {
  @DoNotStrip
  @Keep
  private companion object {
    // Called from C++ via JNI
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(rss: Double): MemoryUsage? {
      // Always returns a new instance; the nullable return type never yields null here.
      return MemoryUsage(rss)
    }
  }
}
