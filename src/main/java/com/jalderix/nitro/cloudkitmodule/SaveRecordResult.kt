/*
 * Immutable outcome of a save, pairing the record identifier with its creation time as a double;
 * native code builds it with fromCpp, which only forwards both values.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class SaveRecordResult
@DoNotStrip
@Keep
constructor(val recordID: String, val createdAt: Double) {
  private companion object {
    /**
     * Called from C++ to create an instance.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(recordID: String, createdAt: Double): SaveRecordResult {
      return SaveRecordResult(recordID, createdAt)
    }
  }
}
