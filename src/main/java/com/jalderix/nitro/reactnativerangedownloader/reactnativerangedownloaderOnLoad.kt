/*
 * Loads the native library through initializeNative and skips the load after one success; failures
 * are logged and reported to Sentry, then rethrown.
 */
package com.jalderix.nitro.reactnativerangedownloader

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class reactnativerangedownloaderOnLoad {
  companion object {
    private const val TAG = "reactnativerangedownloaderOnLoad"
    /**
     * Set only after a successful load, so a failed call leaves it false and the next call tries
     * again.
     */
    private var didLoad = false

    /**
     * Initializes the native part of "reactnativerangedownloader".
     * This method is idempotent and can be called more than once.
     */
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      // Only Error types such as UnsatisfiedLinkError are caught and reported; an Exception passes
      // through unlogged.
      try {
        Log.i(TAG, "Loading reactnativerangedownloader C++ library...")
        System.loadLibrary("reactnativerangedownloader")
        Log.i(TAG, "Successfully loaded reactnativerangedownloader C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativerangedownloader C++ library! Is it properly installed and linked? " +
                        "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
