/*
 * Pairs a numeric listener id with the callback it identifies.
 */
package com.jalderix.nitro.reactnativeappupdate

data class Listener(
    val id: Double,
    val callback: (event: DownloadEvent) -> Unit
)
