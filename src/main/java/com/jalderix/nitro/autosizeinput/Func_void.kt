package com.jalderix.nitro.autosizeinput

/** C++ equivalent of Kotlin's (() -> Unit) = Function0<Unit> */
fun interface Func_void: () -> Unit {
  /** Call the function */
  override fun invoke()
}
