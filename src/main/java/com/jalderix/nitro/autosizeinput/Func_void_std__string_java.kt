/*
 * Adapts a Kotlin (String) -> Unit lambda to Func_void_std__string so native code can call it.
 */
package com.jalderix.nitro.autosizeinput

import androidx.annotation.Keep

@Suppress("KotlinJniMissingFunction")
@Keep
internal class Func_void_std__string_java(private val function: (text: kotlin.String) -> Unit): Func_void_std__string {
  override fun invoke(`text`: kotlin.String) {
    function.invoke(text)
  }
}
