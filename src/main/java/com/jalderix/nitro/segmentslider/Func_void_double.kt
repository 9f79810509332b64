package com.jalderix.nitro.segmentslider

/**
 * A function that takes a 'Double' as its first parameter.
 * Does not have any return value.
 */
fun interface Func_void_double : (Double) -> Unit {
  /**
   * Being a fun interface lets a plain Kotlin lambda stand in for it.
   */
  override fun invoke(value: Double)
}
