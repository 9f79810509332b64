package com.jalderix.nitro.keychainmodule

import android.util.Log

import io.sentry.android.core.SentryLogcatAdapter

/**
 * First, we need to make sure that our C++ library is loaded (includes all HybridObjects),
 * so we are putting it into a separate compilation unit for system.loadLibrary(...) to happen then.
 */
class keychainmoduleOnLoad {
  companion object {
    private const val TAG = "keychainmoduleOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      // didLoad is set only after a successful load, so a failed load is retried on the next call.
      if (didLoad) return
      try {
        Log.i(TAG, "Loading keychainmodule C++ library...")
        System.loadLibrary("keychainmodule")
        Log.i(TAG, "Successfully loaded keychainmodule C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load keychainmodule C++ library! Is it properly installed and linked? " +
                   "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
