/*
 * Guards one System.loadLibrary call behind a companion flag; a failed load is logged through the
 * Sentry logcat adapter and rethrown to the caller.
 */
package com.jalderix.nitro.reactnativebundlecrypto

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.jvm.JvmStatic

/**
 * Loads the reactnativebundlecrypto C++ library, at most once.
 */
class reactnativebundlecryptoOnLoad {
  companion object {
    private const val TAG = "reactnativebundlecryptoOnLoad"
    /**
     * This is set only after loadLibrary returns, so a failed load leaves it false and the next
     * call tries again.
     */
    private var didLoad = false
    /**
     * This makes the method callable as a static method on the class from Java.
     */
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading reactnativebundlecrypto C++ library...")
        System.loadLibrary("reactnativebundlecrypto")
        Log.i(TAG, "Successfully loaded reactnativebundlecrypto C++ library!")
        didLoad = true
      } catch (e: Error) {
        // The Error is caught rather than Exception, so link failures are recorded with the
        // throwable attached.
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativebundlecrypto C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrowing makes the caller see the failure instead of running without the native
        // library.
        throw e
      }
    }
  }
}
