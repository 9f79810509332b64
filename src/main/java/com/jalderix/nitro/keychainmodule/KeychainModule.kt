package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.core.Promise

@DoNotStrip
@Keep
class KeychainModule : HybridKeychainModuleSpec() {
  override fun setItem(params: SetItemParams): Promise<Unit> {
    return Promise.resolved(Unit)
  }

  /**
   * Every key resolves to the First (null) branch; hasItem likewise always resolves false.
   */
  override fun getItem(params: GetItemParams): Promise<Variant_NullType_GetItemResult> {
    return Promise.resolved(Variant_NullType_GetItemResult.First(NullType.NULL))
  }

  override fun removeItem(params: RemoveItemParams): Promise<Unit> {
    return Promise.resolved(Unit)
  }

  override fun hasItem(params: HasItemParams): Promise<Boolean> {
    return Promise.resolved(false)
  }

  override fun isICloudSyncEnabled(): Promise<Boolean> {
    return Promise.resolved(false)
  }
}
