/*
 * Loads the cloudkitmodule native library, logging before and after the load; a failure is
 * reported through the Sentry logcat adapter and then rethrown.
 */
package com.jalderix.nitro.cloudkitmodule

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class cloudkitmoduleOnLoad {
  companion object {
    private const val TAG = "cloudkitmoduleOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      // didLoad is set only after a successful load, so a failed attempt leaves it false and a
      // later call tries again.
      if (didLoad) return
      try {
        Log.i(TAG, "Loading cloudkitmodule C++ library...")
        System.loadLibrary("cloudkitmodule")
        Log.i(TAG, "Successfully loaded cloudkitmodule C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load cloudkitmodule C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
