/*
 * An immutable pair of a key and its string value; every member is annotated to survive code
 * shrinking, and the private static fromCpp builds instances.
 */
package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class GetItemResult(
@DoNotStrip
@Keep
val key: String,
@DoNotStrip
@Keep
val `value`: String
) {
  @DoNotStrip
  @Keep
  private companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(key: String, `value`: String): GetItemResult {
      return GetItemResult(key, `value`)
    }
  }
}
