package com.jalderix.nitro.perpdepthbar

/**
 * Represents the JavaScript callback `Func_void_double`.
 * This is implemented in JS, and can be called from native code.
 */
fun interface Func_void_double: (Double) -> Unit {
  /**
   * As a fun interface, a plain lambda taking the row index can implement it.
   */
  override fun invoke(rowIndex: Double): Unit
}
