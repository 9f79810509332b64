/*
 * Adapts a plain Kotlin lambda to Func_void_DownloadEvent. invoke just calls the wrapped function.
 */
package com.jalderix.nitro.reactnativeappupdate

import androidx.annotation.Keep

class Func_void_DownloadEvent_java(private val function: (event: DownloadEvent) -> Unit): Func_void_DownloadEvent {
  @Keep
  override fun invoke(event: DownloadEvent) {
    return function(event)
  }
}
