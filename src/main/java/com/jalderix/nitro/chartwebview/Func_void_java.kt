package com.jalderix.nitro.chartwebview

/** Kotlin implementation of "() -> void" that wraps a lambda */
class Func_void_java(private val function: () -> Unit): Func_void {
  /**
   * Calls the wrapped Kotlin lambda directly, with no native call.
   */
  override fun invoke() {
    this.function()
  }
}
