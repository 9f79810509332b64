/*
 * Holds a set request with a required key and value, plus an optional enableSync, label and
 * description. The private fromCpp factory builds it.
 */
package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class SetItemParams(
@DoNotStrip
@Keep
val key: String,
@DoNotStrip
@Keep
val `value`: String,
@DoNotStrip
@Keep
val enableSync: Boolean?,
@DoNotStrip
@Keep
val label: String?,
@DoNotStrip
@Keep
val description: String?
) {
  @DoNotStrip
  @Keep
  private companion object {
    /**
     * Arguments go to the constructor in this order. Swapping key and value would still compile,
     * because both are strings.
     */
    @JvmStatic
    @DoNotStrip
    @Keep
    private fun fromCpp(
      key: String,
      `value`: String,
      enableSync: Boolean?,
      label: String?,
      description: String?
    ): SetItemParams {
      return SetItemParams(key, `value`, enableSync, label, description)
    }
  }
}
