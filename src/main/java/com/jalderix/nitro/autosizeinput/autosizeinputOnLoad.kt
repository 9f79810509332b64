/*
 * Loads the autosizeinput native library on the first call and returns early on later calls.
 * didLoad is set only after System.loadLibrary succeeds, so a failure is logged through
 * SentryLogcatAdapter, rethrown, and a later call tries again.
 */
package com.jalderix.nitro.autosizeinput

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class autosizeinputOnLoad {
  companion object {
    private const val TAG = "autosizeinputOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading autosizeinput C++ library...")
        System.loadLibrary("autosizeinput")
        Log.i(TAG, "Successfully loaded autosizeinput C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load autosizeinput C++ library! Is it properly installed and linked? " +
                        "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
