package com.jalderix.nitro.nativelogger

import android.util.Log
import com.jalderix.nitro.NitroModules
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's native log: each line goes to logcat and to the day's file in [logDirectory], the same
 * sink that NativeLogger.write fills from JavaScript. Other modules find it through reflection, so
 * the four level methods stay static.
 */
object OneKeyLog {
  private const val TAG = "OneKeyLog"
  private val LEVELS = arrayOf("DEBUG", "INFO", "WARN", "ERROR")
  private val LOGCAT_LEVELS = intArrayOf(Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR)

  private var lastMessage: String? = null
  private var lastLevel = 0
  private var repeatCount = 0

  @JvmStatic
  fun debug(tag: String, msg: String) = write(0, "[$tag] $msg")

  @JvmStatic
  fun info(tag: String, msg: String) = write(1, "[$tag] $msg")

  @JvmStatic
  fun warn(tag: String, msg: String) = write(2, "[$tag] $msg")

  @JvmStatic
  fun error(tag: String, msg: String) = write(3, "[$tag] $msg")

  /** The folder of the log files; null until the app context is known. */
  fun logDirectory(): File? =
    NitroModules.applicationContext?.filesDir?.let { File(it, "logs") }

  /** The file that today's lines go to. */
  private fun todayFile(dir: File): File =
    File(dir, "app-" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".log")

  /**
   * Writes [msg] at [level] (0 debug .. 3 error). A message equal to the one before it is only
   * counted; the count is written when another message comes or on [flushPendingRepeat].
   */
  @Synchronized
  fun write(level: Int, msg: String) {
    val index = level.coerceIn(0, LEVELS.size - 1)
    if (msg == lastMessage && index == lastLevel) {
      repeatCount++
      return
    }
    flushPendingRepeat()
    lastMessage = msg
    lastLevel = index
    Log.println(LOGCAT_LEVELS[index], TAG, msg)
    append(index, msg)
  }

  @Synchronized
  fun flushPendingRepeat() {
    if (repeatCount > 0) {
      append(lastLevel, "last message repeated $repeatCount times")
      repeatCount = 0
    }
  }

  /** Deletes the log files, forgetting the message before and its pending repeat with them. */
  @Synchronized
  fun deleteFiles() {
    logDirectory()?.listFiles()?.forEach { it.delete() }
    lastMessage = null
    repeatCount = 0
  }

  private fun append(level: Int, msg: String) {
    val dir = logDirectory() ?: return
    try {
      dir.mkdirs()
      val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
      todayFile(dir).appendText("$time ${LEVELS[level]} $msg\n")
    } catch (e: Exception) {
      Log.e(TAG, "cannot write log file: ${e.message}")
    }
  }
}
