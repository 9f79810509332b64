/*
 * Holds a signature check outcome: a validity flag plus an optional SHA-256 string and reason,
 * each of which may be null.
 */
package com.jalderix.nitro.reactnativebundlecrypto

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

data class VerifyDetachedAscResult(
  val valid: Boolean,
  val sha256: String?,
  val reason: String?
) {
  private companion object {
    /**
     * These annotations keep the private factory in shrunk builds, since no Kotlin code calls it.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(valid: Boolean, sha256: String?, reason: String?): VerifyDetachedAscResult {
      return VerifyDetachedAscResult(valid, sha256, reason)
    }
  }
}
