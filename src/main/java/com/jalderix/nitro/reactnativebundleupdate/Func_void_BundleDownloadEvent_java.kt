package com.jalderix.nitro.reactnativebundleupdate

/**
 * Represents the JavaScript callback `(event: BundleDownloadEvent) => void`.
 * This implements a simple Kotlin wrapper, just invoking the wrapped `function`.
 */
@Suppress("KotlinJniMissingFunction")
class Func_void_BundleDownloadEvent_java(private val function: (event: BundleDownloadEvent) -> Unit): Func_void_BundleDownloadEvent {
  /**
   * Wraps a Kotlin lambda so it fits the same interface that native callbacks use.
   */
  override fun invoke(event: BundleDownloadEvent): Unit {
    return function(event)
  }
}
