/*
 * Callback interface for DownloadEvent that is also a (DownloadEvent) -> Unit function.
 */
package com.jalderix.nitro.reactnativeappupdate

fun interface Func_void_DownloadEvent: (DownloadEvent) -> Unit {
  override fun invoke(event: DownloadEvent)
}
