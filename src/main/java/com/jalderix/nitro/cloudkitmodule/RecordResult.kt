/*
 * Immutable record value carrying identifier, type, data and meta strings plus created and
 * modified times as doubles, built by native code through fromCpp.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class RecordResult
@DoNotStrip
@Keep
constructor(
  val recordID: String,
  val recordType: String,
  val data: String,
  val meta: String,
  val createdAt: Double,
  val modifiedAt: Double
) {
  // Private, so Kotlin code cannot call fromCpp; its keep annotations keep it reachable by name
  // for native lookup.
  private companion object {
    /**
     * Called from C++ to create an instance.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(recordID: String, recordType: String, data: String, meta: String, createdAt: Double, modifiedAt: Double): RecordResult {
      return RecordResult(recordID, recordType, data, meta, createdAt, modifiedAt)
    }
  }
}
