/*
 * Holds exactly one of two values, a NullType in First or a RecordResult in Second. The create
 * overloads, chosen by argument type, build each case, and match or the OrNull accessors read it
 * back.
 */
package com.jalderix.nitro.cloudkitmodule

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_RecordResult {
  data class First(val value: NullType): Variant_NullType_RecordResult()
  data class Second(val value: RecordResult): Variant_NullType_RecordResult()

  fun asFirstOrNull(): NullType? = when (this) {
    is First -> this.value
    else -> null
  }
  fun asSecondOrNull(): RecordResult? = when (this) {
    is Second -> this.value
    else -> null
  }
  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  @Deprecated("getAs() is not type-safe. Use fold/asFirstOrNull/asSecondOrNull instead.", level = DeprecationLevel.ERROR)
  inline fun <reified T> getAs(): T {
    return when (this) {
      is First -> value as T
      is Second -> value as T
    }
  }

  /**
   * Calls exactly one lambda, picked by case, and returns its result; the when needs no else
   * branch because the sealed class has only First and Second.
   */
  inline fun <R> match(first: (NullType) -> R, second: (RecordResult) -> R): R {
    return when (this) {
      is First -> first(value)
      is Second -> second(value)
    }
  }

  companion object {
    @JvmStatic
    @DoNotStrip
    @Keep
    fun create(value: NullType): Variant_NullType_RecordResult = First(value)

    @JvmStatic
    @DoNotStrip
    @Keep
    fun create(value: RecordResult): Variant_NullType_RecordResult = Second(value)
  }
}
