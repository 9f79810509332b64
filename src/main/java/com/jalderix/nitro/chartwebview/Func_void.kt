package com.jalderix.nitro.chartwebview

/** C++ equivalent of Kotlin's (() -> Unit) = Function0<Unit> */
fun interface Func_void: () -> Unit {
  /** Call the function */
  override fun invoke()
}
