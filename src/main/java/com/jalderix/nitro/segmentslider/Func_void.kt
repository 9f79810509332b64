/*
 * Callback with no arguments and no result; as a fun interface, a lambda converts to it.
 */
package com.jalderix.nitro.segmentslider

fun interface Func_void : Function0<Unit> {
  override fun invoke()
}
