/*
 * Immutable pair of a record type and a record ID whose existence is checked.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class RecordExistsParams(
  val recordType: String,
  val recordID: String
) {
  @DoNotStrip
  @Keep
  private companion object {
    /**
     * Private, so only native code reaches it by name; both fields pass through unchanged.
     */
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(
      recordType: String,
      recordID: String
    ): RecordExistsParams {
      return RecordExistsParams(
        recordType,
        recordID
      )
    }
  }
}
