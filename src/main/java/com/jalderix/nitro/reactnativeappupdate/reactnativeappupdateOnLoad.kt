/*
 * Loads the reactnativeappupdate native library at most once after a success, logging each attempt
 * and reporting failures through Sentry's logcat adapter.
 */
package com.jalderix.nitro.reactnativeappupdate

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class reactnativeappupdateOnLoad {
  companion object {
    private const val TAG = "reactnativeappupdateOnLoad"
    /**
     * Set only after a successful load, so after a failure a later call tries again.
     */
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading reactnativeappupdate C++ library...")
        System.loadLibrary("reactnativeappupdate")
        Log.i(TAG, "Successfully loaded reactnativeappupdate C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativeappupdate C++ library! Is it properly installed and linked? " +
                   "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrows after reporting, so the caller still receives the load error, for example
        // UnsatisfiedLinkError.
        throw e
      }
    }
  }
}
