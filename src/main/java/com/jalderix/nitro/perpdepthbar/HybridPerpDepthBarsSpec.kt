/*
 * Declares the abstract contract a Kotlin view implements to back PerpDepthBars: styling, text and
 * data properties, a row-press callback, and methods that take a depth buffer or price and size
 * strings. On construction it gets a HybridData from the native initHybrid, stores it and hands it
 * to the base view. Later updateNative calls replace the stored copy.
 */
package com.jalderix.nitro.perpdepthbar

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.ArrayBuffer
import com.jalderix.nitro.views.HybridView

/**
 * A Kotlin class representing the PerpDepthBars HybridObject.
 * Implement this abstract class to create Kotlin-based instances of PerpDepthBars.
 */
@DoNotStrip
@Keep
@Suppress("KotlinJniMissingFunction", "PropertyName", "RedundantVisibilityModifier", "RedundantLambdaArrow", "RedundantSuppression", "unused")
abstract class HybridPerpDepthBarsSpec: HybridView() {
  /**
   * Declared above the init block so it is assigned first, because Kotlin runs initializers in
   * source order and init reads this field.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    // Pass this `HybridData` through to its base class,
    // to represent inheritance to JHybridObject on C++ side
    super.updateNative(mHybridData)
  }

  override fun updateNative(hybridData: HybridData) {
    // Keeps this field and the base class holding the same HybridData after every update.
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject PerpDepthBars]"
  }

  // Properties
  @get:DoNotStrip
  @get:Keep
  abstract var color: String

  @get:DoNotStrip
  @get:Keep
  abstract var epoch: Double

  @get:DoNotStrip
  @get:Keep
  abstract var barInset: Double

  @get:DoNotStrip
  @get:Keep
  abstract var rowHeight: Double

  @get:DoNotStrip
  @get:Keep
  abstract var rowMarginTop: Double

  @get:DoNotStrip
  @get:Keep
  abstract var priceFontSize: Double

  @get:DoNotStrip
  @get:Keep
  abstract var sizeFontSize: Double

  @get:DoNotStrip
  @get:Keep
  abstract var priceColor: String

  @get:DoNotStrip
  @get:Keep
  abstract var sizeColor: String

  @get:DoNotStrip
  @get:Keep
  abstract var textInset: Double

  @get:DoNotStrip
  @get:Keep
  abstract var origin: String

  @get:DoNotStrip
  @get:Keep
  abstract var reducedMotion: Boolean

  @get:DoNotStrip
  @get:Keep
  abstract var placeholderText: String

  @get:DoNotStrip
  @get:Keep
  abstract var placeholderRows: Double

  @get:DoNotStrip
  @get:Keep
  abstract var prices: Array<String>

  @get:DoNotStrip
  @get:Keep
  abstract var sizes: Array<String>

  @get:DoNotStrip
  @get:Keep
  abstract var onRowPress: ((price: Double) -> Unit)?

  @get:DoNotStrip
  @get:Keep
  @set:DoNotStrip
  @set:Keep
  private inline var onRowPress_cxx: Func_void_double?
    get() {
      // Yields null when no callback is set; otherwise it wraps the current lambda in a new
      // Func_void_double_java on each read.
      return this.onRowPress?.let { Func_void_double_java(it) }
    }
    set(value) {
      this.onRowPress = value
    }

  @get:DoNotStrip
  @get:Keep
  abstract var percents: DoubleArray

  // Methods
  @DoNotStrip
  @Keep
  abstract fun setDepth(buffer: ArrayBuffer)

  @DoNotStrip
  @Keep
  abstract fun setText(prices: Array<String>, sizes: Array<String>)

  /**
   * Implemented in native code and called once per instance, from the field initializer above.
   */
  @DoNotStrip
  @Keep
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridPerpDepthBarsSpec"
  }
}
