/*
 * Declares the Kotlin side of a native-backed slider view. A HybridData handle created by the
 * external initHybrid is handed to the HybridView base on construction. The abstract properties
 * are the values and callbacks a concrete subclass must supply. Native code reaches the three
 * callbacks through private _cxx properties, which convert between Kotlin lambdas and the
 * Func_void_double or Func_void types. Order matters here: the mHybridData initializer runs before
 * the init block, so the base already receives a created handle.
 */
package com.jalderix.nitro.segmentslider

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.views.HybridView

@Suppress("KotlinJniMissingFunction", "unused", "RedundantSuppression")
abstract class HybridSegmentSliderSpec: HybridView() {
  /**
   * updateNative reassigns this before its base call, so the field tracks the handle the base was
   * last given through this class.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }
  @DoNotStrip
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract var value: Double
  @get:DoNotStrip
  @get:Keep
  abstract var segments: Double
  @get:DoNotStrip
  @get:Keep
  abstract var min: Double
  @get:DoNotStrip
  @get:Keep
  abstract var max: Double
  @get:DoNotStrip
  @get:Keep
  abstract var snapTapToSegment: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract var disabled: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract var epoch: Double
  @get:DoNotStrip
  @get:Keep
  abstract var sliderHeight: Double
  @get:DoNotStrip
  @get:Keep
  abstract var showBubble: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract var centerOrigin: Boolean
  @get:DoNotStrip
  @get:Keep
  abstract var trackColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var fillColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var markActiveColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var markInactiveColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var markBorderColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var thumbColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var thumbBorderColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var bubbleColor: String
  @get:DoNotStrip
  @get:Keep
  abstract var bubbleTextColor: String

  // Callback properties
  @get:DoNotStrip
  @get:Keep
  abstract var onChange: ((value: Double) -> Unit)?
  @get:DoNotStrip
  @get:Keep
  @Suppress("unused")
  private var onChange_cxx: Func_void_double?
    get() {
      // Each read builds a fresh Func_void_double_java around the current onChange, and returns
      // null when no callback is set.
      return onChange?.let { Func_void_double_java(it) }
    }
    set(value) {
      // Stores the incoming callback directly into onChange, so later reads of onChange_cxx wrap
      // it again.
      onChange = value
    }
  @get:DoNotStrip
  @get:Keep
  abstract var onSlideStart: (() -> Unit)?
  @get:DoNotStrip
  @get:Keep
  @Suppress("unused")
  private var onSlideStart_cxx: Func_void?
    get() {
      // Works like onChange_cxx, using Func_void_java for the callback that takes no argument.
      return onSlideStart?.let { Func_void_java(it) }
    }
    set(value) {
      onSlideStart = value
    }
  @get:DoNotStrip
  @get:Keep
  abstract var onSlideComplete: (() -> Unit)?
  @get:DoNotStrip
  @get:Keep
  @Suppress("unused")
  private var onSlideComplete_cxx: Func_void?
    get() {
      return onSlideComplete?.let { Func_void_java(it) }
    }
    set(value) {
      onSlideComplete = value
    }

  // Methods
  private external fun initHybrid(): HybridData

  override fun toString(): String {
    return "[HybridObject SegmentSlider]"
  }

  companion object {
    protected const val TAG = "HybridSegmentSliderSpec"
  }
}
