/*
 * Two memory warning levels, each carrying a fixed integer value kept from stripping.
 */
package com.jalderix.nitro.reactnativeperfstats

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
enum class MemoryWarningLevel(@DoNotStrip @Keep val value: Int) {
  LOW(0),
  CRITICAL(1)
}
