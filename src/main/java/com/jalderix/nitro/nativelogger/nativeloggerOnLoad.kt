/*
 * Loads the nativelogger native library, skipping the work after one success, and reports failures
 * through Sentry's logcat adapter before rethrowing them.
 */
package com.jalderix.nitro.nativelogger

import android.util.Log

import io.sentry.android.core.SentryLogcatAdapter

class nativeloggerOnLoad {

  companion object {
    private const val TAG = "nativeloggerOnLoad"
    private var didLoad = false

    @JvmStatic
    fun initializeNative() {
      if (didLoad) {
        return
      }
      try {
        Log.i(TAG, "Loading nativelogger C++ library...")
        System.loadLibrary("nativelogger")
        Log.i(TAG, "Successfully loaded nativelogger C++ library!")

        // Set only after a successful load, so a failed attempt is retried on the next call.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load nativelogger C++ library! Is it properly installed and linked? " +
          "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrown so the caller still sees the load failure.
        throw e
      }
    }
  }
}
