/*
 * Reads the resident page count, which is the second field of /proc/self/statm, and multiplies it
 * by the system page size. If that size cannot be read or is not positive, 4096 bytes is used
 * instead.
 */
package com.jalderix.nitro.reactnativeperfmemory

import android.system.Os
import android.system.OsConstants
import com.jalderix.nitro.core.Promise
import java.io.File

/** This process's memory: the resident set size from /proc/self/statm, in bytes. */
class ReactNativePerfMemory : HybridReactNativePerfMemorySpec() {
  override fun getMemoryUsage(): Promise<MemoryUsage> = Promise.async {
    val pages = File("/proc/self/statm").readText().trim().split(Regex("\\s+"))[1].toLong()
    val pageSize = try { Os.sysconf(OsConstants._SC_PAGESIZE) } catch (e: Throwable) { 4096L }
    MemoryUsage((pages * (if (pageSize > 0) pageSize else 4096L)).toDouble())
  }
}
