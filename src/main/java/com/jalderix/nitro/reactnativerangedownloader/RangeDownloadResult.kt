/*
 * Result of a download: which outcome occurred, the resulting file path and a fallback reason,
 * which may be null.
 */
package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

@Keep
@DoNotStrip
data class RangeDownloadResult(
  val outcome: RangeDownloadOutcome,
  val filePath: String,
  val fallbackReason: String?
) {
  /**
   * fromCpp builds the result from its three arguments in constructor order.
   */
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(
      outcome: RangeDownloadOutcome,
      filePath: String,
      fallbackReason: String?
    ): RangeDownloadResult {
      return RangeDownloadResult(
        outcome,
        filePath,
        fallbackReason
      )
    }
  }
}
