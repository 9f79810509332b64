/*
 * Loads the scrollguard native library from a static entry point, returning early once an earlier
 * call has succeeded; any load error is logged with its cause and rethrown.
 */
package com.jalderix.nitro.scrollguard

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.jvm.JvmStatic

/**
 * Bindings to load the native library.
 */
class scrollguardOnLoad {
  companion object {
    private const val TAG = "scrollguardOnLoad"
    private var didLoad = false

    /**
     * Loads the native C++ library.
     * Call this just _once_.
     */
    @JvmStatic
    fun initializeNative() {
      if (didLoad) {
        // Already loaded!
        return
      }
      try {
        Log.i(TAG, "Loading scrollguard C++ library...")
        System.loadLibrary("scrollguard")
        Log.i(TAG, "Successfully loaded scrollguard C++ library!")
        
        // Reached only after a successful load, so a failed attempt leaves the flag false and is
        // retried on the next call.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load scrollguard C++ library! Is it properly " +
                   "installed and linked? Is the name correct? (see `CMakeLists.txt`, at " +
                   "`add_library(...)`)", e)
        throw e
      }
    }
  }
}
