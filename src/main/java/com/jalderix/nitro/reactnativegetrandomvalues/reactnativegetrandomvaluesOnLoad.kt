package com.jalderix.nitro.reactnativegetrandomvalues

import android.util.Log

import io.sentry.android.core.SentryLogcatAdapter

/**
 * - Loads the native C(++) part of the Nitro Module.
 * - Initializes native C++ part (cross-app context, turbomodule bindings, ..) for the Nitro Module.
 */
internal class reactnativegetrandomvaluesOnLoad {
  companion object {
    private const val TAG = "reactnativegetrandomvaluesOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      // Repeat calls return early once a load has succeeded.
      if (didLoad) return
      try {
        Log.i(TAG, "Loading reactnativegetrandomvalues C++ library...")
        System.loadLibrary("reactnativegetrandomvalues")
        Log.i(TAG, "Successfully loaded reactnativegetrandomvalues C++ library!")
        // Set only after loadLibrary returns, so a failed load is tried again on the next call.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativegetrandomvalues C++ library! Is it properly installed and linked? " +
          "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrown after logging, so the caller still gets the load failure.
        throw e
      }
    }
  }
}
