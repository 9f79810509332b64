/*
 * Immutable input for saving one record, with type, identifier, data and meta strings; fromCpp
 * takes them in that same type-then-identifier order and passes them straight to the constructor.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class SaveRecordParams
@DoNotStrip
@Keep
constructor(
  val recordType: String,
  val recordID: String,
  val data: String,
  val meta: String
) {
  private companion object {
    /**
     * Called from C++ to create an instance.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(recordType: String, recordID: String, data: String, meta: String): SaveRecordParams {
      return SaveRecordParams(recordType, recordID, data, meta)
    }
  }
}
