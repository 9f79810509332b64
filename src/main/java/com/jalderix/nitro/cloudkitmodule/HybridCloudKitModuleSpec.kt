/*
 * Defines the abstract Kotlin side of a natively backed object that gets account info, checks
 * availability, and saves, fetches, queries, deletes and checks for records. Each of these answers
 * through a Promise. Construction creates the native handle and gives it to HybridObject. Later
 * handles replace the stored one through updateNative.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the CloudKitModule HybridObject.
 * Implement this abstract class to create Kotlin-based instances of CloudKitModule.
 */
@DoNotStrip
@Keep
abstract class HybridCloudKitModuleSpec: HybridObject() {
  /**
   * Assigned in init, so it is set before any subclass code can read it.
   */
  @DoNotStrip
  @Keep
  private lateinit var mHybridData: HybridData

  /**
   * Runs before any subclass initializer, so the native handle exists before subclass fields are
   * set.
   */
  init {
    mHybridData = initHybrid()
    super.updateNative(mHybridData)
  }

  /**
   * Keeps this class's handle the same as the one passed to HybridObject.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject CloudKitModule]"
  }

  // Methods Backed by C++
  abstract fun getAccountInfo(): Promise<AccountInfoResult>

  abstract fun isAvailable(): Promise<Boolean>

  abstract fun saveRecord(params: SaveRecordParams): Promise<SaveRecordResult>
  abstract fun fetchRecord(params: FetchRecordParams): Promise<Variant_NullType_RecordResult>
  abstract fun queryRecords(params: QueryRecordsParams): Promise<QueryRecordsResult>
  abstract fun deleteRecord(params: DeleteRecordParams): Promise<Unit>
  abstract fun recordExists(params: RecordExistsParams): Promise<Boolean>

  // C++ constructor
  @DoNotStrip
  @Keep
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridCloudKitModuleSpec"
  }
}
