/*
 * Holds one memory warning: its level, RSS in bytes and epoch-millisecond timestamp, both as
 * Double; fromCpp is a static, strip-protected factory taking the same three values.
 */
package com.jalderix.nitro.reactnativeperfstats

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class MemoryWarningEvent(
  val level: MemoryWarningLevel,
  val rss: Double,
  val timestamp: Double
) {
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(level: MemoryWarningLevel, rss: Double, timestamp: Double): MemoryWarningEvent {
      return MemoryWarningEvent(level, rss, timestamp)
    }
  }
}
