package com.jalderix.nitro.chartwebview

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class chartwebviewOnLoad {
  companion object {
    private const val TAG = "chartwebviewOnLoad"
    /**
     * Set only after the library loads, so later calls return early; a failed load leaves it false
     * and the next call tries again.
     */
    private var didLoad = false
    /**
     * Initializes the native part of "chartwebview".
     */
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading chartwebview C++ library...")
        System.loadLibrary("chartwebview")
        Log.i(TAG, "Successfully loaded chartwebview C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load chartwebview C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrown after reporting so the caller still sees the failure; catching Error covers the
        // UnsatisfiedLinkError that loadLibrary throws.
        throw e
      }
    }
  }
}
