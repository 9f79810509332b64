/*
 * Holds a result that is either NullType (First) or a GetItemResult (Second).
 * KeychainModule.getItem returns First when a key is missing and Second when it is stored. The
 * create overloads build either case, and callers read it through match or the asFirstOrNull and
 * asSecondOrNull accessors.
 */
package com.jalderix.nitro.keychainmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.NullType

/**
 * Represents the TypeScript variant "NullType | GetItemResult".
 * This can be any of the following types:
 *   - NullType
 *   - GetItemResult
 */
@DoNotStrip
@Keep
sealed class Variant_NullType_GetItemResult {
  @DoNotStrip
  @Keep
  data class First(val value: NullType): Variant_NullType_GetItemResult()

  @DoNotStrip
  @Keep
  data class Second(val value: GetItemResult): Variant_NullType_GetItemResult()

  /**
   * Marked at ERROR level, so any Kotlin call to this method fails to compile.
   */
  @Deprecated("getAs() is not type-safe. Use fold/asFirstOrNull/asSecondOrNull instead.", level = DeprecationLevel.ERROR)
  inline fun <reified T> getAs(): T {
    @Suppress("DEPRECATION")
    return when (this) {
      is First -> value as T
      is Second -> value as T
    }
  }

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? {
    return (this as? First)?.value
  }

  fun asSecondOrNull(): GetItemResult? {
    return (this as? Second)?.value
  }

  /**
   * Runs exactly one of the two lambdas, chosen by the subclass, and returns its result. The when
   * needs no else branch because the class is sealed.
   */
  fun <R> match(first: (NullType) -> R, second: (GetItemResult) -> R): R {
    return when (this) {
      is First -> first(value)
      is Second -> second(value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    fun create(`value`: NullType): Variant_NullType_GetItemResult = First(value)

    @JvmStatic
    @DoNotStrip
    @Keep
    fun create(`value`: GetItemResult): Variant_NullType_GetItemResult = Second(value)
  }
}
