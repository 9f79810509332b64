package com.jalderix.nitro.reactnativeperfstats

import com.jalderix.nitro.core.Promise
import kotlin.math.abs

/**
 * Android implementation of the perf-stats hybrid object. Forwards
 * calls to `Sampler`, `Overlay`, `JsFpsHolder` and
 * `MemoryWarningCenter`.
 */
class ReactNativePerfStats : HybridReactNativePerfStatsSpec() {

  override fun start(intervalMs: Double) {
    // Non-finite values fall back to 1000 ms; the result is clamped
    // to 200 ms .. 24 h.
    val ms = if (abs(intervalMs) <= Double.MAX_VALUE) intervalMs.toLong() else 1000L
    // toLong truncates toward zero, so 250.9 ms becomes 250; 50 or any negative interval becomes
    // 200.
    Sampler.start(ms.coerceIn(MIN_INTERVAL_MS, MAX_INTERVAL_MS))
  }

  override fun stop() {
    Sampler.stop()
  }

  override fun showOverlay() {
    Overlay.show()
  }

  override fun hideOverlay() {
    Overlay.hide()
  }

  override fun sample(): Promise<PerfSample> = Promise.async {
    Sampler.takeSample(false)
  }

  /**
   * The abs comparison is false for NaN and both infinities, so only finite hints pass.
   */
  override fun setJsFpsHint(fps: Double) {
    // Non-finite values are ignored.
    if (abs(fps) <= Double.MAX_VALUE) JsFpsHolder.set(fps)
  }

  /**
   * Runs the native cleanup registered on `MemoryWarningCenter`.
   */
  override fun cleanupNativeCaches() {
    MemoryWarningCenter.performNativeCleanup()
  }

  /**
   * Registers a callback for memory warnings. Returns an id that can
   * be passed to [removeMemoryWarningListener].
   */
  override fun addMemoryWarningListener(callback: (MemoryWarningEvent) -> Unit): Double {
    return MemoryWarningCenter.add(callback).toDouble()
  }

  override fun removeMemoryWarningListener(id: Double) {
    // The id is truncated to Long, so 3.9 removes listener 3.
    MemoryWarningCenter.remove(id.toLong())
  }
}
