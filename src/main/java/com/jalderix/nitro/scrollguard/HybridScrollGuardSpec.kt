package com.jalderix.nitro.scrollguard

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.views.HybridView

/**
 * A Kotlin class representing the ScrollGuard HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ScrollGuard.
 */
@Suppress("KotlinJniMissingFunction", "PropertyName", "RedundantSuppression")
abstract class HybridScrollGuardSpec: HybridView() {
  // Properties
  abstract var direction: ScrollGuardDirection?

  // C++ ScrollGuard
  @Keep
  @Suppress("RedundantSuppression", "KotlinJniMissingFunction", "UNUSED_PARAMETER", "unused")
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  /**
   * Runs after mHybridData is created by initHybrid, so the base class gets a live handle.
   */
  init {
    // Pass this `this` to the `HybridObject` base class for JNI interop in C++
    super.updateNative(mHybridData)
  }

  /**
   * Keeps this class's own mHybridData field pointing at the same native part as the base class
   * when it is replaced.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject ScrollGuard]"
  }

  /**
   * Implemented in native code; the annotations keep its name from being stripped so JNI can still
   * find it.
   */
  @Keep
  @DoNotStrip
  private external fun initHybrid(): HybridData

  companion object {
    @Suppress("PropertyName", "RedundantSuppression")
    protected const val TAG = "HybridScrollGuardSpec"
  }
}
