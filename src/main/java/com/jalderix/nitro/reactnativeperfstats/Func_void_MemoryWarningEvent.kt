package com.jalderix.nitro.reactnativeperfstats

/**
 * Represents the JS function `(event: MemoryWarningEvent) => void`.
 *
 * Extends the Kotlin function type so it can be passed directly to JNI.
 * Can be implemented in either Java/Kotlin or C++.
 */
@Suppress("KotlinJniMissingFunction")
fun interface Func_void_MemoryWarningEvent: (MemoryWarningEvent) -> Unit {
  /**
   * The typed override gives a non-erased invoke(MemoryWarningEvent) alongside the generic
   * Function1 bridge.
   */
  override fun invoke(event: MemoryWarningEvent)
}
