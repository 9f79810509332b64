/*
 * Describes one file by name, path and size, with the size stored as a Double rather than an
 * integer.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

data class AscFileInfo(
  val fileName: String,
  val filePath: String,
  val fileSize: Double
) {
  private companion object {
    /**
     * These annotations keep this uncalled private factory from being removed by code shrinking.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(fileName: String, filePath: String, fileSize: Double): AscFileInfo {
      return AscFileInfo(fileName, filePath, fileSize)
    }
  }
}
