/*
 * Returns the requested count of secure random bytes, Base64-encoded without line breaks. A
 * fractional length is truncated and a negative one gives zero bytes.
 */
package com.jalderix.nitro.reactnativegetrandomvalues

import android.util.Base64
import java.security.SecureRandom

/** Cryptographically secure random bytes for JavaScript's crypto.getRandomValues. */
class ReactNativeGetRandomValues : HybridReactNativeGetRandomValuesSpec() {
  private val random = SecureRandom()

  override fun getRandomBase64(byteLength: Double): String {
    val bytes = ByteArray(byteLength.toInt().coerceAtLeast(0)).also(random::nextBytes)
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
  }
}
