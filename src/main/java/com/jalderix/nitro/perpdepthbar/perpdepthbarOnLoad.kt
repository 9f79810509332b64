/*
 * Loads the native perpdepthbar library through initializeNative, and later calls return early
 * once a load has succeeded. A failure is logged through Sentry's logcat adapter and rethrown to
 * the caller.
 */
package com.jalderix.nitro.perpdepthbar

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class perpdepthbarOnLoad {
  companion object {
    private const val TAG = "perpdepthbarOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading perpdepthbar C++ library...")
        System.loadLibrary("perpdepthbar")
        Log.i(TAG, "Successfully loaded perpdepthbar C++ library!")
        // The flag is set only after a successful load, so a failed attempt is retried on the next
        // call.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load perpdepthbar C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
