/*
 * Input for one download: the channel, task id, source url and destination path. An optional
 * expected SHA-256 string, segment count and minimum byte threshold may also be given. Both
 * numeric options are Doubles and may be null.
 */
package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

/**
 * Parâmetros para [HybridReactNativeRangeDownloaderSpec.download].
 *
 * @property segmentCount opcional.
 * @property minConcurrentBytes opcional.
 */
@Keep
@DoNotStrip
data class RangeDownloadParams(
  val channel: DownloadChannel,
  val taskId: String,
  val url: String,
  val destFilePath: String,
  val expectedSha256: String?,
  val segmentCount: Double?,
  val minConcurrentBytes: Double?
) {
  /**
   * fromCpp passes its seven arguments to the constructor in declared order, nulls included.
   */
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(
      channel: DownloadChannel,
      taskId: String,
      url: String,
      destFilePath: String,
      expectedSha256: String?,
      segmentCount: Double?,
      minConcurrentBytes: Double?
    ): RangeDownloadParams {
      return RangeDownloadParams(
        channel,
        taskId,
        url,
        destFilePath,
        expectedSha256,
        segmentCount,
        minConcurrentBytes
      )
    }
  }
}
