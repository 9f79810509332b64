/*
 * Declares an abstract, native-backed view that subclasses implement to supply colors, sizes, a
 * motion flag and bid/ask percentages. At construction a JNI-created HybridData handle is stored
 * and passed to the parent view. Any later handle that arrives through updateNative replaces the
 * stored one and is forwarded too. Keep and DoNotStrip stop code shrinking from removing or
 * renaming members that native code looks up by name.
 */
package com.jalderix.nitro.perpdepthbar

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.views.HybridView

/**
 * A Kotlin class representing the PerpSideRatio HybridObject.
 * Implement this abstract class to create Kotlin-based instances of PerpSideRatio.
 */
@DoNotStrip
@Keep
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "unused", "RedundantUnitReturnType", "RemoveRedundantQualifierName", "FunctionName", "PropertyName", "RedundantSuppression", "UNUSED_PARAMETER")
abstract class HybridPerpSideRatioSpec: HybridView() {
  /**
   * Property initializers run before the init block below, so the handle exists when it is first
   * forwarded to the parent.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  /**
   * Saving the handle before calling the parent keeps this field and the parent holding the same
   * handle.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Properties
  @get:Keep
  @get:DoNotStrip
  abstract var shortColor: String

  @get:Keep
  @get:DoNotStrip
  abstract var longColor: String

  @get:Keep
  @get:DoNotStrip
  abstract var gap: Double

  @get:Keep
  @get:DoNotStrip
  abstract var segmentHeight: Double

  @get:Keep
  @get:DoNotStrip
  abstract var cornerRadius: Double

  @get:Keep
  @get:DoNotStrip
  abstract var reducedMotion: Boolean

  @get:Keep
  @get:DoNotStrip
  abstract var askPercentage: Double

  @get:Keep
  @get:DoNotStrip
  abstract var bidPercentage: Double

  // Methods
  @Keep
  @DoNotStrip
  abstract fun setRatio(bidPercentage: Double, askPercentage: Double): Unit

  /**
   * The returned text is fixed and includes no property values.
   */
  override fun toString(): String {
    return "[HybridObject PerpSideRatio]"
  }

  // HybridObject C++ part
  @Keep
  @DoNotStrip
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridPerpSideRatioSpec"
  }
}
