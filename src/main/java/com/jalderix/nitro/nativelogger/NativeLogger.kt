package com.jalderix.nitro.nativelogger

import com.jalderix.nitro.core.Promise

/**
 * JavaScript's side of the native log: it writes through [OneKeyLog], so both land in the same
 * files.
 */
class NativeLogger : HybridNativeLoggerSpec() {
  override fun write(level: Double, msg: String) {
    OneKeyLog.write(level.toInt(), msg)
  }

  override fun getLogFilePaths(): Promise<Array<String>> = Promise.async {
    OneKeyLog.flushPendingRepeat()
    val files = OneKeyLog.logDirectory()?.listFiles { file -> file.isFile } ?: emptyArray()
    files.map { it.absolutePath }.sorted().toTypedArray()
  }

  override fun deleteLogFiles(): Promise<Unit> = Promise.async {
    OneKeyLog.deleteFiles()
  }

  override fun getLogDirectory(): String = OneKeyLog.logDirectory()?.absolutePath ?: ""

  override fun flushPendingRepeat() {
    OneKeyLog.flushPendingRepeat()
  }
}
