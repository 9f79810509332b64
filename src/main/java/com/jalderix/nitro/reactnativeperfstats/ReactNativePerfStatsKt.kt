@file:JvmName("ReactNativePerfStatsKt")

package com.jalderix.nitro.reactnativeperfstats

/** Clock ticks per second used for /proc CPU time values. */
private const val CLOCK_TICKS_PER_SECOND = 100L

/** RSS anomaly threshold in bytes (800 MiB). */
private const val RSS_ANOMALY_BYTES = 800.0 * 1024 * 1024

/** CPU anomaly threshold in percent. */
private const val CPU_ANOMALY_PCT = 150.0

/** UI FPS anomaly threshold (fps). */
private const val UI_FPS_ANOMALY_BELOW = 45.0

/** JS FPS anomaly threshold (fps). */
private const val JS_FPS_ANOMALY_BELOW = 30.0

/** Consecutive anomalous samples required before an anomaly fires. */
private const val ANOMALY_SUSTAIN_SAMPLES = 5

/** Cooldown (ms) between two anomaly-triggered cleanups. */
private const val ANOMALY_COOLDOWN_MS = 30_000L

/** Freshness window (ms) for the JS-pushed FPS hint. */
private const val JS_FPS_HINT_TTL_MS = 2000L

/** Upper bound for the sampling interval (24 h). */
private const val MAX_INTERVAL_MS = 86_400_000L

/** Lower bound for the sampling interval. */
private const val MIN_INTERVAL_MS = 200L

/**
 * Value of `WindowManager.LayoutParams.TYPE_APPLICATION_ABOVE_SUB_PANEL`:
 * an in-app window drawn above the activity's sub-panels, without
 * needing `SYSTEM_ALERT_WINDOW`.
 */
private const val WINDOW_TYPE_ABOVE_SUB_PANEL = 1005

/** Logcat tag used for `android.util.Log` breadcrumbs from the module. */
private const val TAG = "PerfStats"
