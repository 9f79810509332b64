/*
 * Wraps the single key that an existence check needs. The private fromCpp factory builds an
 * instance from a bare string.
 */
package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class HasItemParams(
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
    private fun fromCpp(key: String): HasItemParams {
      return HasItemParams(key)
    }
  }
}
