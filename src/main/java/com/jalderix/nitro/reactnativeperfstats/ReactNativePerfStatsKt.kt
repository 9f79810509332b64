@file:JvmName("ReactNativePerfStatsKt")

package com.jalderix.nitro.reactnativeperfstats

import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import android.util.Log
import android.view.Choreographer
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.jalderix.nitro.NitroModules
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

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
internal const val MAX_INTERVAL_MS = 86_400_000L

/** Lower bound for the sampling interval. */
internal const val MIN_INTERVAL_MS = 200L

/**
 * Value of `WindowManager.LayoutParams.TYPE_APPLICATION_ABOVE_SUB_PANEL`:
 * an in-app window drawn above the activity's sub-panels, without
 * needing `SYSTEM_ALERT_WINDOW`.
 */
private const val WINDOW_TYPE_ABOVE_SUB_PANEL = 1005

/** Logcat tag used for `android.util.Log` breadcrumbs from the module. */
private const val TAG = "PerfStats"

/**
 * Samples this process: CPU from /proc/self/stat over /proc/uptime, resident memory from
 * /proc/self/statm, UI FPS from Choreographer frames and JS FPS from the hint JS pushes. While
 * started, it samples on a timer, shows each sample on the overlay and runs the native cleanup when
 * a sample stays anomalous for [ANOMALY_SUSTAIN_SAMPLES] samples (at most once per cooldown).
 */
internal object Sampler {
  private val mainHandler = Handler(Looper.getMainLooper())
  private var timer: ScheduledExecutorService? = null
  private var lastCpuTicks = -1L
  private var lastUptimeSeconds = -1.0
  private var anomalousSamples = 0
  private var lastCleanupAt = -ANOMALY_COOLDOWN_MS

  @Volatile private var frames = 0
  @Volatile private var framesSince = 0L
  @Volatile private var counting = false
  private val frameCallback = object : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
      if (!counting) return
      frames++
      Choreographer.getInstance().postFrameCallback(this)
    }
  }

  /** Samples every [intervalMs], which the module has already clamped to MIN_INTERVAL_MS..MAX_INTERVAL_MS. */
  @Synchronized
  fun start(intervalMs: Long) {
    stop()
    mainHandler.post {
      counting = true
      frames = 0
      framesSince = System.nanoTime()
      Choreographer.getInstance().postFrameCallback(frameCallback)
    }
    timer = Executors.newSingleThreadScheduledExecutor().apply {
      scheduleWithFixedDelay({ takeSample(true) }, intervalMs, intervalMs, TimeUnit.MILLISECONDS)
    }
    Log.i(TAG, "sampling every $intervalMs ms")
  }

  @Synchronized
  fun stop() {
    timer?.shutdownNow()
    timer = null
    counting = false
    mainHandler.post { Choreographer.getInstance().removeFrameCallback(frameCallback) }
  }

  /** Resident set size in bytes: /proc/self/statm, or the Java heap in use where /proc is closed. */
  fun residentBytes(): Long = try {
    val pages = File("/proc/self/statm").readText().trim().split(Regex("\\s+"))[1].toLong()
    val pageSize = try { Os.sysconf(OsConstants._SC_PAGESIZE) } catch (e: Throwable) { 4096L }
    pages * (if (pageSize > 0) pageSize else 4096L)
  } catch (e: Exception) {
    Runtime.getRuntime().let { it.totalMemory() - it.freeMemory() }
  }

  /** CPU time of this process in clock ticks (utime + stime), or -1. */
  private fun cpuTicks(): Long = try {
    val fields = File("/proc/self/stat").readText().substringAfterLast(')').trim().split(' ')
    fields[11].toLong() + fields[12].toLong()
  } catch (e: Exception) {
    -1L
  }

  private fun uptimeSeconds(): Double = try {
    File("/proc/uptime").readText().trim().split(' ')[0].toDouble()
  } catch (e: Exception) {
    -1.0
  }

  @Synchronized
  fun takeSample(fromTimer: Boolean): PerfSample {
    val ticks = cpuTicks()
    val uptime = uptimeSeconds()
    val elapsed = uptime - lastUptimeSeconds
    val cpu = if (lastCpuTicks >= 0 && ticks >= 0 && elapsed > 0) {
      (ticks - lastCpuTicks).toDouble() / CLOCK_TICKS_PER_SECOND / elapsed * 100.0
    } else {
      0.0
    }
    lastCpuTicks = ticks
    lastUptimeSeconds = uptime
    val now = System.nanoTime()
    val uiFps = if (counting && now > framesSince) frames * 1e9 / (now - framesSince) else 0.0
    frames = 0
    framesSince = now
    val sample = PerfSample(cpu, residentBytes().toDouble(), uiFps, JsFpsHolder.read(now), System.currentTimeMillis().toDouble())
    if (fromTimer) {
      Overlay.update(sample)
      checkAnomaly(sample)
    }
    return sample
  }

  private fun checkAnomaly(sample: PerfSample) {
    val anomalous = sample.rss > RSS_ANOMALY_BYTES || sample.cpu > CPU_ANOMALY_PCT ||
      (sample.uiFps > 0 && sample.uiFps < UI_FPS_ANOMALY_BELOW) ||
      (sample.jsFps > 0 && sample.jsFps < JS_FPS_ANOMALY_BELOW)
    anomalousSamples = if (anomalous) anomalousSamples + 1 else 0
    val nowMs = SystemClock.elapsedRealtime()
    if (anomalousSamples >= ANOMALY_SUSTAIN_SAMPLES && nowMs - lastCleanupAt >= ANOMALY_COOLDOWN_MS) {
      anomalousSamples = 0
      lastCleanupAt = nowMs
      Log.w(TAG, "sustained anomaly (cpu=${sample.cpu}, rss=${sample.rss}, ui=${sample.uiFps}, js=${sample.jsFps}); cleaning up")
      MemoryWarningCenter.performNativeCleanup()
    }
  }
}

/** An in-app window above the current activity showing the latest sample; no overlay permission. */
internal object Overlay {
  private val mainHandler = Handler(Looper.getMainLooper())
  private var view: TextView? = null
  private var host: Activity? = null

  fun show() = mainHandler.post {
    val activity = NitroModules.applicationContext?.currentActivity ?: return@post
    if (view != null) return@post
    val text = TextView(activity).apply {
      setBackgroundColor(Color.argb(180, 0, 0, 0))
      setTextColor(Color.WHITE)
      textSize = 11f
      setPadding(12, 8, 12, 8)
      text = "perf: waiting for a sample"
    }
    val params = WindowManager.LayoutParams(
      WindowManager.LayoutParams.WRAP_CONTENT,
      WindowManager.LayoutParams.WRAP_CONTENT,
      WINDOW_TYPE_ABOVE_SUB_PANEL,
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
      PixelFormat.TRANSLUCENT,
    ).apply {
      gravity = Gravity.TOP or Gravity.END
      token = activity.window.decorView.windowToken
    }
    activity.windowManager.addView(text, params)
    view = text
    host = activity
  }

  fun hide() = mainHandler.post {
    view?.let { host?.windowManager?.removeViewImmediate(it) }
    view = null
    host = null
  }

  fun update(sample: PerfSample) = mainHandler.post {
    view?.text = String.format(Locale.US, "CPU %.0f%%  RSS %.0f MB  UI %.0f fps  JS %.0f fps",
      sample.cpu, sample.rss / 1024 / 1024, sample.uiFps, sample.jsFps)
  }
}
