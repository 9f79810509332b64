/*
 * Immutable value for one download update, made of a type string, a progress number and a message,
 * with a static factory kept for lookup by name.
 */
package com.jalderix.nitro.reactnativeappupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class DownloadEvent(
    val type: String,
    val progress: Double,
    val message: String
) {
  @DoNotStrip
  @Keep
  private companion object {
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(type: String, progress: Double, message: String): DownloadEvent {
      return DownloadEvent(type, progress, message)
    }
  }
}
