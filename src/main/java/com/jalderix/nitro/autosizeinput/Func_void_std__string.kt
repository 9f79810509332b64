package com.jalderix.nitro.autosizeinput

/** C++ equivalent of Kotlin's ((text: kotlin.String) -> Unit) = Function1<kotlin.String, Unit> */
fun interface Func_void_std__string: (`text`: kotlin.String) -> Unit {
  /** Call the function */
  override fun invoke(`text`: kotlin.String)
}
