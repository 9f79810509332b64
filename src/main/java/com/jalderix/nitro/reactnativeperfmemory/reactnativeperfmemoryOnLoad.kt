package com.jalderix.nitro.reactnativeperfmemory

import android.util.Log

import io.sentry.android.core.SentryLogcatAdapter

/**
 * - Loads the native C(++) part of the Nitro Module.
 * - Initializes native C++ part (cross-app context, turbomodule bindings, ..) for the Nitro Module.
 */
internal class reactnativeperfmemoryOnLoad {
  companion object {
    private const val TAG = "reactnativeperfmemoryOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      // Repeat calls return early once a load has succeeded.
      if (didLoad) return
      try {
        Log.i(TAG, "Loading reactnativeperfmemory C++ library...")
        System.loadLibrary("reactnativeperfmemory")
        Log.i(TAG, "Successfully loaded reactnativeperfmemory C++ library!")
        // Set only after loadLibrary returns, so a failed load is tried again on the next call.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativeperfmemory C++ library! Is it properly installed and linked? " +
          "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrown after logging, so the caller still gets the load failure.
        throw e
      }
    }
  }
}
