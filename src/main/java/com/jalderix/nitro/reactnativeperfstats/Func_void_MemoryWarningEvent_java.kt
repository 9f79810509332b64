package com.jalderix.nitro.reactnativeperfstats

/**
 * Represents the JS function `(event: MemoryWarningEvent) => void`.
 *
 * Implements the [Func_void_MemoryWarningEvent] interface so it can be passed directly to JNI.
 * Wraps a Kotlin function.
 */
@Suppress("KotlinJniMissingFunction")
class Func_void_MemoryWarningEvent_java(private val function: (MemoryWarningEvent) -> Unit): Func_void_MemoryWarningEvent {
  /**
   * Runs the wrapped lambda on the calling thread and lets any exception propagate.
   */
  override fun invoke(event: MemoryWarningEvent) {
    function(event)
  }
}
