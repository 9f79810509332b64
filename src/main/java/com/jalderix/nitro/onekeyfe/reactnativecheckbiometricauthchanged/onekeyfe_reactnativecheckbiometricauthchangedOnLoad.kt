/*
 * Loads the native library through a static entry point and skips the load once it has succeeded.
 * It logs before and after loading, and reports any load error through Sentry's logcat adapter
 * before rethrowing it.
 */
package com.jalderix.nitro.onekeyfe.reactnativecheckbiometricauthchanged

import android.util.Log

import io.sentry.android.core.SentryLogcatAdapter

class onekeyfe_reactnativecheckbiometricauthchangedOnLoad {
  companion object {
    private const val TAG = "onekeyfe_reactnativecheckbiometricauthchangedOnLoad"
    /**
     * Set only after a successful load, so a failed attempt can be tried again by a later call.
     */
    private var didLoad = false
    @JvmStatic
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading onekeyfe_reactnativecheckbiometricauthchanged C++ library...")
        System.loadLibrary("onekeyfe_reactnativecheckbiometricauthchanged")
        Log.i(TAG, "Successfully loaded onekeyfe_reactnativecheckbiometricauthchanged C++ library!")
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load onekeyfe_reactnativecheckbiometricauthchanged C++ library! Is it properly installed and linked? " +
                   "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
