/*
 * Wraps the single key that a get request needs. The private fromCpp factory builds an instance
 * from a bare string.
 */
package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class GetItemParams(
@DoNotStrip
@Keep
val key: String
) {
  @DoNotStrip
  @Keep
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(key: String): GetItemParams {
      return GetItemParams(key)
    }
  }
}
