package com.jalderix.nitro.cloudkitmodule

import com.jalderix.nitro.core.Promise

/** CloudKit is Apple's: on Android there is never an account, and record calls are refused. */
class CloudKitModule : HybridCloudKitModuleSpec() {
  private fun <T> unavailable(): Promise<T> =
    Promise.rejected(UnsupportedOperationException("CloudKit is not available on Android"))

  override fun isAvailable(): Promise<Boolean> = Promise.resolved(false)

  /** CloudKit's account status 3 is "noAccount". */
  override fun getAccountInfo(): Promise<AccountInfoResult> = Promise.resolved(AccountInfoResult(3.0, "noAccount", null))

  override fun saveRecord(params: SaveRecordParams): Promise<SaveRecordResult> = unavailable()

  override fun fetchRecord(params: FetchRecordParams): Promise<Variant_NullType_RecordResult> = unavailable()

  override fun queryRecords(params: QueryRecordsParams): Promise<QueryRecordsResult> = unavailable()

  override fun deleteRecord(params: DeleteRecordParams): Promise<Unit> = unavailable()

  override fun recordExists(params: RecordExistsParams): Promise<Boolean> = unavailable()
}
