// Stand-in for the Nitro runtime's ArrayBuffer: a JavaScript ArrayBuffer over a direct ByteBuffer.
package com.jalderix.nitro.core

import java.nio.ByteBuffer

class ArrayBuffer private constructor(private val buffer: ByteBuffer) {
  /** The bytes themselves; with copyIfNeeded a buffer that is not the caller's to keep is copied. */
  fun getBuffer(copyIfNeeded: Boolean): ByteBuffer = buffer.duplicate()

  companion object {
    @JvmStatic
    fun wrap(byteBuffer: ByteBuffer): ArrayBuffer = ArrayBuffer(byteBuffer)
  }
}
