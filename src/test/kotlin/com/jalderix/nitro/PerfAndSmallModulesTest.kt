/*
 * Runs the perf, memory, random-bytes and CloudKit modules through the test Host and reads each
 * answer as text. The perf test samples before and after a JS frame-rate hint. The overlay test
 * counts app windows while the overlay is shown and hidden. Memory-warning events printed to
 * host.out must reach a listener only while it is registered.
 */
package com.jalderix.nitro

import android.content.ComponentCallbacks2
import android.util.Base64
import android.view.WindowManagerGlobal
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PerfAndSmallModulesTest {
  private val host = Host()

  /**
   * Drops everything up to the first space of the host's answer, leaving the JSON or rejection
   * text.
   */
  private fun line(json: String) = host.line(json).substringAfter(' ')

  @Test
  fun perfStatsSamplesAndTheJsHintGoesStale() {
    val first = org.json.JSONObject(line("""{"call": "ReactNativePerfStats.sample"}"""))
    line("""{"call": "ReactNativePerfStats.setJsFpsHint", "args": [58]}""")
    val second = org.json.JSONObject(line("""{"call": "ReactNativePerfStats.sample"}"""))
    assertTrue(second.getDouble("rss") > 0)
    assertTrue(second.getDouble("timestamp") > first.getDouble("timestamp"))
    // The hint set just before the second sample shows up in it as jsFps.
    assertEquals(58.0, second.getDouble("jsFps"), 0.0)
    // With "until" the host repeats the sample until its answer shows jsFps=0.0, so the first
    // sample with no hint comes more than 2000 ms after the one that showed 58.
    val stale = org.json.JSONObject(line("""{"call": "ReactNativePerfStats.sample", "until": "jsFps=0.0"}"""))
    assertTrue(stale.getDouble("timestamp") - second.getDouble("timestamp") > 2000)
  }

  @Test
  fun overlayShowsAndHidesAndMemoryWarningsReachListenersUntilRemoved() {
    // Counts the root views known to the window manager, so the overlay shows up as exactly one
    // extra window.
    val windows = { WindowManagerGlobal.getInstance().viewRootNames.size }
    val before = windows()
    line("""{"call": "ReactNativePerfStats.start", "args": [250]}""")
    line("""{"call": "ReactNativePerfStats.showOverlay"}""")
    assertEquals(before + 1, windows())
    line("""{"call": "ReactNativePerfStats.hideOverlay"}""")
    assertEquals(before, windows())
    line("""{"call": "ReactNativePerfStats.stop"}""")

    // The full answer is kept because its part after the first space is the listener id that
    // removal needs.
    val added = host.line("""{"call": "ReactNativePerfStats.addMemoryWarningListener", "args": ["onWarning"]}""")
    val printed = java.io.ByteArrayOutputStream()
    // Module events are printed to host.out as "~ name [args]", so this buffer catches them.
    host.out = java.io.PrintStream(printed, true)
    RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
    assertTrue(printed.toString(), printed.toString().contains("~ onWarning [{\"level\":\"LOW\""))
    line("""{"call": "ReactNativePerfStats.removeMemoryWarningListener", "args": [${added.substringAfter(' ')}]}""")
    printed.reset()
    RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
    assertEquals("", printed.toString())
  }

  @Test
  fun memoryRandomValuesAndCloudKitAnswer() {
    assertTrue(org.json.JSONObject(line("""{"call": "ReactNativePerfMemory.getMemoryUsage"}""")).getDouble("rss") > 1e6)
    val random = (1..2).map { line("""{"call": "ReactNativeGetRandomValues.getRandomBase64", "args": [24]}""") }
    assertEquals(24, Base64.decode(random[0], Base64.NO_WRAP).size)
    assertNotEquals(random[0], random[1])
    assertEquals("false", line("""{"call": "CloudKitModule.isAvailable"}"""))
    assertEquals("""{"status":3,"statusName":"noAccount","containerUserId":null}""", line("""{"call": "CloudKitModule.getAccountInfo"}"""))
    assertEquals("rejected UnsupportedOperationException: CloudKit is not available on Android",
      line("""{"call": "CloudKitModule.recordExists", "args": [["Backup", "r1"]]}"""))
  }
}
