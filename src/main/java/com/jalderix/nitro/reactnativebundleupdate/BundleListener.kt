/*
 * Pairs a numeric listener id with its BundleDownloadEvent callback.
 */
package com.jalderix.nitro.reactnativebundleupdate

/**
 * Equality compares both the id and the callback.
 */
internal data class BundleListener(
    val id: Double,
    val callback: (event: BundleDownloadEvent) -> Unit
)
