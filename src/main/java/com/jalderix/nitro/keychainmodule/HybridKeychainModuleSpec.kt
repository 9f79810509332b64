/*
 * Abstract base that binds a Kotlin keychain implementation to a native handle. Construction
 * obtains a HybridData from the external initHybrid and passes it to HybridObject. Subclasses
 * supply the five promise-returning operations.
 */
package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the KeychainModule HybridObject.
 * Implement this abstract class to create Kotlin-based instances of KeychainModule.
 */
@DoNotStrip
@Keep
abstract class HybridKeychainModuleSpec: HybridObject() {
  /**
   * This line must stay above the init block, because Kotlin runs initializers in declaration
   * order and the block reads this field.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  /**
   * Keeps this field in step with the handle held by the base class whenever a new one arrives.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Methods
  @DoNotStrip
  @Keep
  abstract fun setItem(params: SetItemParams): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun getItem(params: GetItemParams): Promise<Variant_NullType_GetItemResult>

  @DoNotStrip
  @Keep
  abstract fun removeItem(params: RemoveItemParams): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun hasItem(params: HasItemParams): Promise<Boolean>

  @DoNotStrip
  @Keep
  abstract fun isICloudSyncEnabled(): Promise<Boolean>

  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridKeychainModuleSpec"
  }

  override fun toString(): String {
    return "[HybridObject KeychainModule]"
  }
}
