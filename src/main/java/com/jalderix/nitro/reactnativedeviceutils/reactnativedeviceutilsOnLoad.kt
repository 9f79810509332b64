/*
 * Loads the reactnativedeviceutils native library through initializeNative, logging before and
 * after, and skips later calls once a load has succeeded. A failed load catches any Error, such as
 * an UnsatisfiedLinkError, reports it through the Sentry logcat adapter and rethrows it, so a
 * later call tries again.
 */
package com.jalderix.nitro.reactnativedeviceutils

import android.util.Log

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.jvm.JvmStatic

@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction",
  "unused",
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "SimpleRedundantLet",
  "LocalVariableName",
  "PropertyName",
  "PrivatePropertyName",
  "FunctionName",
  "ClassName"
)
class reactnativedeviceutilsOnLoad {
  companion object {
    private var didLoad = false

    private const val TAG = "reactnativedeviceutilsOnLoad"

    @JvmStatic
    @Keep
    @Suppress("KotlinJniMissingFunction")
    fun initializeNative() {
      if (didLoad) return
      try {
        Log.i(TAG, "Loading reactnativedeviceutils C++ library...")
        System.loadLibrary("reactnativedeviceutils")
        Log.i(TAG, "Successfully loaded reactnativedeviceutils C++ library!")
        // Set last, so it stays false whenever loadLibrary throws.
        didLoad = true
      } catch (e: Error) {
        SentryLogcatAdapter.e(TAG, "Failed to load reactnativedeviceutils C++ library! Is it properly installed and linked? " +
          "Is the name correct? (see `CMakeLists.txt`, at `add_library(...)`)", e)
        throw e
      }
    }
  }
}
