/*
 * Holds a SHA-256 result as a digest string or a failure reason; both may be null and neither is
 * checked against the other.
 */
package com.jalderix.nitro.reactnativebundlecrypto

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.JvmStatic

data class Sha256Result(
  val sha256: String?,
  val failureReason: String?
) {
  private companion object {
    /**
     * These annotations keep the private factory from being stripped or renamed, since no Kotlin
     * code calls it.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(sha256: String?, failureReason: String?): Sha256Result {
      return Sha256Result(sha256, failureReason)
    }
  }
}
