// Stand-in for the Nitro runtime's NullType: JavaScript's null as a value of a variant.
package com.jalderix.nitro.core

class NullType private constructor() {
  companion object {
    @JvmField
    val NULL = NullType()
  }
}
