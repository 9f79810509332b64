package com.jalderix.nitro.keychainmodule

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.core.Promise

private const val PREFS_NAME = "keychain_module"

@DoNotStrip
@Keep
class KeychainModule : HybridKeychainModuleSpec() {
  /** The app's secrets by key, in its private storage, so they outlive the app's process. */
  private val items: SharedPreferences
    get() = (NitroModules.applicationContext ?: throw IllegalStateException("no application context"))
      .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

  override fun setItem(params: SetItemParams): Promise<Unit> = Promise.async {
    items.edit().putString(params.key, params.value).commit()
    Unit
  }

  /**
   * A stored key resolves to the Second branch with its value; any other key to the First (null).
   */
  override fun getItem(params: GetItemParams): Promise<Variant_NullType_GetItemResult> = Promise.async {
    val value = items.getString(params.key, null)
    if (value == null) Variant_NullType_GetItemResult.First(NullType.NULL)
    else Variant_NullType_GetItemResult.Second(GetItemResult(params.key, value))
  }

  override fun removeItem(params: RemoveItemParams): Promise<Unit> = Promise.async {
    items.edit().remove(params.key).commit()
    Unit
  }

  override fun hasItem(params: HasItemParams): Promise<Boolean> = Promise.async {
    items.contains(params.key)
  }

  /** There is no iCloud on Android. */
  override fun isICloudSyncEnabled(): Promise<Boolean> {
    return Promise.resolved(false)
  }
}
