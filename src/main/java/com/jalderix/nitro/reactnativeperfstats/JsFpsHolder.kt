package com.jalderix.nitro.reactnativeperfstats

import java.util.concurrent.atomic.AtomicReference

/**
 * Cached copy of the last JS FPS hint pushed by the JS side plus the
 * timestamp of that update.
 *
 * Sentinel for "JS hasn't pushed a hint yet": `updatedAt = -1`. Distinct
 * from `updatedAt = 0`, which is a legitimate `System.nanoTime()` reading.
 */
internal object JsFpsHolder {
  /**
   * FPS and time swap as one Pair, so a reader never mixes one update's FPS with another's time.
   */
  private val state = AtomicReference(Pair(0.0, -1L))

  fun set(fps: Double) {
    state.set(Pair(fps, System.nanoTime()))
  }

  /**
   * Returns the cached FPS, or 0 if no update has arrived within
   * `STALE_MS`.
   */
  fun read(nowMonoNs: Long): Double {
    val (fps, updatedAt) = state.get()
    if (updatedAt < 0L) return 0.0
    // nowMonoNs must come from System.nanoTime. E.g. set at 1_000_000_000, read at 3_500_000_000:
    // 2500 ms old, over STALE_MS, so 0.
    val ageMs = (nowMonoNs - updatedAt) / 1_000_000L
    if (ageMs > STALE_MS) return 0.0
    return fps
  }

  private const val STALE_MS: Long = 2_000L
}
