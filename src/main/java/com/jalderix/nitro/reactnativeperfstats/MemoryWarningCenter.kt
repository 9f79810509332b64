package com.jalderix.nitro.reactnativeperfstats

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.nativelogger.OneKeyLog
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/**
 * Owns the OS low-memory callbacks plus a small fan-out for registered
 * listeners.
 */
object MemoryWarningCenter : ComponentCallbacks2 {
  private const val MEMORY_TAG = "PerfStats.Memory"

  /**
   * Minimum interval between two emitted CRITICAL warnings.
   */
  private const val DEDUP_WINDOW_MS = 500L

  @Volatile
  private var registered = false
  private val lock = Any()
  /**
   * Insertion-ordered, so listeners fire in registration order; every access holds lock.
   */
  private val listeners = LinkedHashMap<Long, (MemoryWarningEvent) -> Unit>()
  /**
   * Ids start at 1 and are never reused, even after remove.
   */
  private val nextId = AtomicLong(1L)

  /**
   * Last instant we emitted a CRITICAL event. Stored as `System.currentTimeMillis()`.
   */
  private val lastEmitTimestamp = AtomicLong(0L)

  /**
   * Registers the memory callbacks on [app]. Without this call, registration
   * happens lazily on the first [add], using NitroModules' application context.
   */
  fun bootstrap(app: Application) {
    ensureRegistered(app)
  }

  fun add(callback: (MemoryWarningEvent) -> Unit): Long {
    val id = nextId.getAndIncrement()
    synchronized(lock) {
      listeners[id] = callback
    }
    // Runs after the listener is stored; if no Application is found, a later add or bootstrap
    // retries.
    ensureRegistered(applicationHint = null)
    return id
  }

  fun remove(id: Long) {
    synchronized(lock) {
      listeners.remove(id)
    }
  }

  /**
   * The volatile check skips the lock once registered; the check under lock stops a second
   * registerComponentCallbacks.
   */
  private fun ensureRegistered(applicationHint: Application?) {
    if (registered) return
    val app =
      applicationHint
        ?: (NitroModules.applicationContext?.applicationContext as? Application)
    if (app == null) {
      OneKeyLog.warn(
        MEMORY_TAG,
        "applicationContext is null; skipping registration",
      )
      return
    }
    synchronized(lock) {
      if (registered) return
      app.registerComponentCallbacks(this)
      registered = true
    }
  }

  // ComponentCallbacks

  override fun onConfigurationChanged(newConfig: Configuration) {
    // No-op: we only care about memory events.
  }

  override fun onLowMemory() {
    emit(MemoryWarningLevel.CRITICAL, source = "onLowMemory")
  }

  /**
   * Only the `TRIM_MEMORY_RUNNING_*` levels are reported:
   *   - `TRIM_MEMORY_RUNNING_MODERATE` (5) and `TRIM_MEMORY_RUNNING_LOW` (10)
   *     map to `low`.
   *   - `TRIM_MEMORY_RUNNING_CRITICAL` (15) maps to `critical`.
   * All other levels are ignored.
   */
  override fun onTrimMemory(level: Int) {
    val mapped: MemoryWarningLevel? =
      when (level) {
        ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> MemoryWarningLevel.CRITICAL
        ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
        ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
        -> MemoryWarningLevel.LOW
        else -> null
      }
    if (mapped == null) return
    emit(mapped, source = "onTrimMemory($level)")
  }

  private fun emit(
    level: MemoryWarningLevel,
    source: String,
  ) {
    val nowMs = System.currentTimeMillis()
    // CRITICAL events are subject to the dedup window; LOW events bypass it.
    if (level == MemoryWarningLevel.CRITICAL) {
      val last = lastEmitTimestamp.get()
      if (nowMs - last < DEDUP_WINDOW_MS) return
      // For a given last value only one thread wins the CAS; the others drop their event. E.g.
      // onLowMemory at t and RUNNING_CRITICAL at t+200 ms emit once.
      if (!lastEmitTimestamp.compareAndSet(last, nowMs)) return
    }
    // Sampled only for events that pass deduplication.
    val rss = Sampler.residentBytes()
    val event =
      MemoryWarningEvent(
        level = level,
        rss = rss.toDouble(),
        timestamp = nowMs.toDouble(),
      )
    OneKeyLog.warn(
      MEMORY_TAG,
      "Memory warning received (${level.name.lowercase(Locale.US)}) " +
        "from $source, RSS=${"%.1f".format(Locale.US, rss / 1024.0 / 1024.0)} MB",
    )

    // Best-effort cleanup: hint the VM to run a GC.
    performNativeCleanup()
    // Copy under the lock and call outside it, so a callback that adds or removes listeners cannot
    // disturb the iteration.
    val snapshot =
      synchronized(lock) {
        listeners.values.toList()
      }
    // Callbacks run on the thread that delivered the OS callback; an exception skips the listeners
    // after it.
    for (cb in snapshot) {
      cb(event)
    }
  }

  internal fun performNativeCleanup() {
    try {
      Runtime.getRuntime().gc()
    } catch (t: Throwable) {
      OneKeyLog.warn(MEMORY_TAG, "Runtime.gc() failed: ${t.message}")
    }
  }
}
