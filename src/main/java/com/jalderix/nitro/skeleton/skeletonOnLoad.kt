package com.jalderix.nitro.skeleton

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

/**
 * A class representing the on-load function for SkeletonSpec.
 */
public class skeletonOnLoad {
  companion object {
    private const val TAG = "skeletonOnLoad"
    private var didLoad = false
    /**
     * Initializes the native part of "skeleton".
     * This method is idempotent and can be called more than once.
     */
    @JvmStatic
    public fun initializeNative() {
      // didLoad is set only after a successful load, so a failed load is retried on the next call.
      if (didLoad) return
      try {
        Log.i(TAG, "Loading skeleton C++ library...")
        System.loadLibrary("skeleton")
        Log.i(TAG, "Successfully loaded skeleton C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load skeleton C++ library! Is it properly installed and linked? " +
                    "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        // Rethrown after logging so callers still see the load failure.
        throw e
      }
    }
  }
}
