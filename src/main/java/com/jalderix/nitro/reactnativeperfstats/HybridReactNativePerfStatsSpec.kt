/*
 * Declares the abstract contract a Kotlin implementation must fill in: perf sampling control, JS
 * FPS hint, overlay toggling, native cache cleanup and memory-warning listeners, all kept from
 * stripping. The HybridData handle made by initHybrid is handed to the base class at construction
 * and stored again whenever updateNative swaps it.
 */
package com.jalderix.nitro.reactnativeperfstats

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativePerfStats HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativePerfStats.
 */
@DoNotStrip
@Keep
abstract class HybridReactNativePerfStatsSpec: HybridObject() {
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject ReactNativePerfStats]"
  }

  // Methods
  @DoNotStrip
  @Keep
  abstract fun setJsFpsHint(fps: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun start(intervalMs: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun stop(): Unit

  @DoNotStrip
  @Keep
  abstract fun sample(): Promise<PerfSample>

  @DoNotStrip
  @Keep
  abstract fun cleanupNativeCaches(): Unit

  @DoNotStrip
  @Keep
  abstract fun showOverlay(): Unit

  @DoNotStrip
  @Keep
  abstract fun hideOverlay(): Unit

  @DoNotStrip
  @Keep
  abstract fun addMemoryWarningListener(callback: (event: MemoryWarningEvent) -> Unit): Double

  @DoNotStrip
  @Keep
  abstract fun removeMemoryWarningListener(id: Double): Unit

  /**
   * Forwards a Func_void_MemoryWarningEvent to the public method, which accepts it because that
   * interface extends (MemoryWarningEvent) -> Unit.
   */
  private fun addMemoryWarningListener_cxx(callback: Func_void_MemoryWarningEvent): Double {
    return addMemoryWarningListener(callback)
  }

  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridReactNativePerfStatsSpec"
  }
}
