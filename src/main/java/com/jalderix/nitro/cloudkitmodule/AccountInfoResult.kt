/*
 * Immutable record of an account status: a number, its name, and a user id that may be null.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
data class AccountInfoResult(
  val status: Double,
  val statusName: String,
  val containerUserId: String?
) {
  @DoNotStrip
  @Keep
  private companion object {
    /**
     * Being private, no Kotlin code outside can call it; native code reaches it by name to build
     * instances.
     */
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(
      status: Double,
      statusName: String,
      containerUserId: String?
    ): AccountInfoResult {
      return AccountInfoResult(
        status,
        statusName,
        containerUserId
      )
    }
  }
}
