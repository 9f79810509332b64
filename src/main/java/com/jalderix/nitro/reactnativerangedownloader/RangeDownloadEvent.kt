/*
 * Immutable record of one download event: the channel and task id it belongs to, an event type as
 * free text, a progress number and a message.
 */
package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

@Keep
@DoNotStrip
data class RangeDownloadEvent(
  val channel: DownloadChannel,
  val taskId: String,
  val type: String,
  val progress: Double,
  val message: String
) {
  /**
   * fromCpp rebuilds the event from the same five values in constructor order.
   */
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(
      channel: DownloadChannel,
      taskId: String,
      type: String,
      progress: Double,
      message: String
    ): RangeDownloadEvent {
      return RangeDownloadEvent(
        channel,
        taskId,
        type,
        progress,
        message
      )
    }
  }
}
