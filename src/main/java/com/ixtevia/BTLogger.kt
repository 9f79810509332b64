package com.ixtevia

import android.util.Log
import java.lang.reflect.Method

/**
 * Simple logger that uses OneKeyLog if available,
 * otherwise falls back to Android's Log class.
 *
 * Uses reflection so that OneKeyLog is an optional dependency
 * and nothing fails when it is not present.
 */
object BTLogger {
  /**
   * Every message from both OneKeyLog and android.util.Log goes out under this one tag.
   */
  private const val TAG = "BackgroundThread"

  // Check if OneKeyLog is available (once)
  private val logClass: Class<*>? by lazy {
    try {
      Class.forName("com.jalderix.nitro.nativelogger.OneKeyLog")
    } catch (e: ClassNotFoundException) {
      // When OneKeyLog is absent this stays null, so every call goes straight to android.util.Log;
      // the lookup runs only once.
      null
    }
  }

  // Cache method references (once)
  private val methods: Map<String, Method>? by lazy {
    logClass?.let { clazz ->
      mapOf(
        "debug" to clazz.getMethod("debug", String::class.java, String::class.java),
        "info" to clazz.getMethod("info", String::class.java, String::class.java),
        "warn" to clazz.getMethod("warn", String::class.java, String::class.java),
        "error" to clazz.getMethod("error", String::class.java, String::class.java)
      )
    }
  }

  @JvmStatic
  fun debug(message: String) {
    log("debug", message, Log.DEBUG)
  }

  @JvmStatic
  fun info(message: String) {
    log("info", message, Log.INFO)
  }

  @JvmStatic
  fun warn(message: String) {
    log("warn", message, Log.WARN)
  }

  @JvmStatic
  fun error(message: String) {
    log("error", message, Log.ERROR)
  }

  private fun log(level: String, message: String, androidLogLevel: Int) {
    // The level string must match one of the map keys; an unknown key gives null and falls back.
    val method = methods?.get(level)
    if (method != null) {
      try {
        // A null receiver works because these methods are static. Any failure here, including an
        // exception thrown inside OneKeyLog, drops to the fallback, so no message is lost.
        method.invoke(null, TAG, message)
        return
      } catch (_: Exception) {
        // Fall through to android.util.Log
      }
    }
    // Fallback to android.util.Log
    Log.println(androidLogLevel, TAG, message)
  }
}
