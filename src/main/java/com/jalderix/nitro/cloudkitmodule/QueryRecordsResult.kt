/*
 * Wraps the array of records a query returns.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class QueryRecordsResult(
  val records: Array<RecordResult>
) {
  @DoNotStrip
  @Keep
  private companion object {
    /**
     * Native code builds results here; data class equality compares the array by reference, not by
     * its contents.
     */
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(records: Array<RecordResult>): QueryRecordsResult {
      return QueryRecordsResult(records)
    }
  }
}
