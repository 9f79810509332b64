/*
 * Loads the segmentslider native library once per process through a static entry point. It logs
 * progress, and on failure it reports the error through Sentry's logcat adapter and then rethrows
 * it.
 */
package com.jalderix.nitro.segmentslider

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

class segmentsliderOnLoad {
  companion object {
    private const val TAG = "segmentsliderOnLoad"
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading segmentslider C++ library...")
        System.loadLibrary("segmentslider")
        Log.i(TAG, "Successfully loaded segmentslider C++ library!")
        // Set only after loadLibrary returns, so a failed load is tried again on the next call.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load segmentslider C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
