/*
 * Loads the reactnativeziparchive native library from a static entry point, returning early once
 * an earlier call has succeeded, and logs then rethrows any load error.
 */
package com.jalderix.nitro.reactnativeziparchive

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.jvm.JvmStatic

/**
 * Bindings to load the native library.
 */
class reactnativeziparchiveOnLoad {
  companion object {
    private const val TAG = "reactnativeziparchiveOnLoad"
    private var didLoad = false

    /**
     * Loads the native C++ library.
     * Call this just _once_.
     */
    @JvmStatic
    fun initializeNative() {
      if (didLoad) {
        // Already loaded!
        return
      }
      try {
        Log.i(TAG, "Loading reactnativeziparchive C++ library...")
        System.loadLibrary("reactnativeziparchive")
        Log.i(TAG, "Successfully loaded reactnativeziparchive C++ library!")
        
        // Set only after loadLibrary returns, so a failed attempt leaves the flag false and a
        // later call tries again.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativeziparchive C++ library! Is it properly " +
                   "installed and linked? Is the name correct? (see `CMakeLists.txt`, at " +
                   "`add_library(...)`)", e)
        // Rethrowing the Error, such as an UnsatisfiedLinkError, passes the failure to the caller
        // after it is logged.
        throw e
      }
    }
  }
}
