/*
 * Immutable query parameter that names only the record type to search.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class QueryRecordsParams(
  val recordType: String
) {
  @DoNotStrip
  @Keep
  private companion object {
    /**
     * Private, so only native code reaches it by name.
     */
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(recordType: String): QueryRecordsParams {
      return QueryRecordsParams(recordType)
    }
  }
}
