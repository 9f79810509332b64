package com.jalderix.nitro.chartwebview

/** C++ equivalent of Kotlin's ((message: kotlin.String) -> Unit) = Function1<kotlin.String, Unit> */
fun interface Func_void_std__string: (`message`: kotlin.String) -> Unit {
  /** Call the function */
  override fun invoke(`message`: kotlin.String)
}
