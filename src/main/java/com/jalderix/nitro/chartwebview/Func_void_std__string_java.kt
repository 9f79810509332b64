/*
 * Adapts a Kotlin (String) -> Unit lambda to Func_void_std__string, so native code can deliver
 * messages to it.
 */
package com.jalderix.nitro.chartwebview

import androidx.annotation.Keep

@Suppress("KotlinJniMissingFunction")
@Keep
internal class Func_void_std__string_java(private val function: (message: kotlin.String) -> Unit): Func_void_std__string {
  override fun invoke(`message`: kotlin.String) {
    function.invoke(message)
  }
}
