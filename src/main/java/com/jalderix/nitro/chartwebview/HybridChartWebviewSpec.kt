/*
 * Abstract base for a native-backed web view, with properties, callbacks and methods left to
 * subclasses. On construction it gets a native handle and passes it to the parent view, and it
 * keeps that field in step whenever the parent is given a new handle. Private `_cxx` helpers
 * convert the nullable callbacks for the native side.
 */
package com.jalderix.nitro.chartwebview

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.views.HybridView

/**
 * A Kotlin class representing the ChartWebview HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ChartWebview.
 */
@Suppress("KotlinJniMissingFunction", "PropertyName", "RedundantSuppression",
    "RedundantUnitReturnType", "unused")
abstract class HybridChartWebviewSpec: HybridView() {
  /**
   * Initialized by the native `initHybrid` before the `init` block runs, because property
   * initializers and `init` blocks run in declaration order.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  /**
   * Storing the handle before delegating keeps `mHybridData` equal to whatever the parent
   * currently holds.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Properties
  abstract var uri: String
  abstract var entry: String
  abstract var localBundle: String
  abstract var paramsJson: String
  abstract var active: Boolean?
  abstract var pooled: Boolean?
  abstract var reuseKey: String
  abstract var bridgeScript: String
  abstract var onMessage: ((message: String) -> Unit)?
  abstract var onLoadEnd: (() -> Unit)?
  abstract var onError: ((errorDescription: String) -> Unit)?

  // Methods
  abstract fun postMessage(message: String): Unit
  abstract fun reload(): Unit
  abstract fun clearSnapshot(): Unit

  // Private C++ bridge helpers for safely converting nullable callbacks
  @Keep
  @DoNotStrip
  private fun getOnMessage_cxx(): Func_void_std__string? = onMessage?.let { Func_void_std__string_java(it) }

  /**
   * The native side sets callbacks through these setters; passing null clears the listener.
   */
  @Keep
  @DoNotStrip
  private fun setOnMessage_cxx(value: Func_void_std__string?) {
    onMessage = value
  }

  /**
   * These getters return null when no callback is set; otherwise they create a new wrapper around
   * the lambda on each call.
   */
  @Keep
  @DoNotStrip
  private fun getOnLoadEnd_cxx(): Func_void? = onLoadEnd?.let { Func_void_java(it) }

  @Keep
  @DoNotStrip
  private fun setOnLoadEnd_cxx(value: Func_void?) {
    onLoadEnd = value
  }

  @Keep
  @DoNotStrip
  private fun getOnError_cxx(): Func_void_std__string? = onError?.let { Func_void_std__string_java(it) }

  @Keep
  @DoNotStrip
  private fun setOnError_cxx(value: Func_void_std__string?) {
    onError = value
  }

  override fun toString(): String {
    return "[HybridObject ChartWebview]"
  }

  /**
   * Runs during superclass field initialization, so it runs before any subclass constructor body.
   */
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridChartWebviewSpec"
  }
}
