package com.jalderix.nitro.segmentslider

/** Kotlin implementation of "(value: number) -> void" that wraps a lambda */
class Func_void_double_java(private val function: (Double) -> Unit): Func_void_double {
  /**
   * Calls the wrapped Kotlin lambda directly, with no native call.
   */
  override fun invoke(value: Double): Unit {
    function(value)
  }
}
