/*
 * Calls ReactNativeDeviceUtils through the test Host and compares the text after the first space
 * of each result. It covers the boot-fail counter and device token persisting into a new module
 * instance, and launch options taken once from a deep-link intent. It also covers Play Services
 * and installer detection, and window rects on one screen. The last test splits a spanning window
 * at a hinge read from the displaymask.hinge system property.
 */
package com.jalderix.nitro

import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceUtilsTest {
  private val host = Host()

  private fun call(method: String, vararg args: String) = host.line(
    """{"call": "ReactNativeDeviceUtils.$method", "args": [${args.joinToString(",")}]}""").substringAfter(' ')

  @Test
  fun bootFailCounterAndTokenSurviveANewInstance() {
    // Counts come back as doubles, so zero prints as "0.0".
    assertEquals("0.0", call("getConsecutiveBootFailCount"))
    call("incrementConsecutiveBootFailCount")
    call("incrementConsecutiveBootFailCount")
    // "new": true asks the Host for a new instance, so the count of 2 must come from stored state.
    assertEquals("2.0", host.line("""{"call": "ReactNativeDeviceUtils.getConsecutiveBootFailCount", "new": true}""").substringAfter(' '))
    call("markBootSuccess")
    assertEquals("0.0", call("getConsecutiveBootFailCount"))
    // registerDeviceToken gives false until a token is saved, and true after.
    assertEquals("false", call("registerDeviceToken"))
    call("saveDeviceToken", "\"fcm-token\"")
    assertEquals("fcm-token", call("getDeviceToken"))
    assertEquals("true", call("registerDeviceToken"))
  }

  @Test
  fun launchOptionsComeFromTheLaunchingIntentOnce() {
    assertEquals("""{"launchType":"normal","deepLink":null}""", call("getLaunchOptions"))
    host.call("""{"launch": "app://open/tx?id=7"}""")
    // The deep link is reported with JSON-escaped slashes until clearLaunchOptions is called.
    assertEquals("""{"launchType":"deepLink","deepLink":"app:\/\/open\/tx?id=7"}""", call("getLaunchOptions"))
    assertEquals("true", call("clearLaunchOptions"))
    assertEquals("""{"launchType":"normal","deepLink":null}""", call("getLaunchOptions"))
  }

  @Test
  fun storesAndWindowsAsTheDeviceReportsThem() {
    // Status 1 and unavailable until the services package is installed, then status 0.
    assertEquals("""{"status":1,"isAvailable":false}""", call("isGooglePlayServicesAvailable"))
    host.call("""{"install": "com.google.android.gms"}""")
    assertEquals("""{"status":0,"isAvailable":true}""", call("isGooglePlayServicesAvailable"))
    assertEquals("UNKNOWN", call("getInstallerPackageName"))
    host.call("""{"installer": "com.android.vending"}""")
    // An installer of com.android.vending reports PLAYSTORE, and the channel reads GOOGLE.
    assertEquals("PLAYSTORE", call("getInstallerPackageName"))
    assertEquals("GOOGLE", call("getAndroidChannel"))
    val rects = call("getWindowRects")
    // A single rect at the origin; width and height may be fractional.
    assertTrue(rects, rects.matches(Regex("""\[\{"x":0,"y":0,"width":\d+(\.\d+)?,"height":\d+(\.\d+)?}]""")))
    assertEquals("null", call("getHingeBounds"))
    assertEquals("false", call("isDualScreenDevice"))
  }

  @Test
  fun aSpanningWindowSplitsAtTheHinge() {
    // Edges 150,0,170,470 give a hinge 20 wide and 470 high; the two rects are each 150 wide, the
    // right one starting at 170.
    System.setProperty("displaymask.hinge", "150,0,170,470")
    try {
      host.call("""{"feature": "com.microsoft.device.display.displaymask"}""")
      call("initEventListeners")
      call("addSpanningChangedListener", "\"onSpanning\"")
      assertEquals("""[{"x":0,"y":0,"width":150,"height":470},{"x":170,"y":0,"width":150,"height":470}]""", call("getWindowRects"))
      assertEquals("""{"x":150,"y":0,"width":20,"height":470}""", call("getHingeBounds"))
      assertEquals("true", call("isSpanning"))
      // A window narrower than the hinge's left edge is on one screen.
      val told = java.io.ByteArrayOutputStream().also { host.out = java.io.PrintStream(it, true) }
      host.call("""{"qualifiers": "w140dp-h470dp"}""")
      // A 140dp window ends before the hinge's left edge at 150, so the listener is told spanning
      // is false and there is no hinge.
      assertEquals("3 ~ onSpanning [false]", told.toString().trim())
      assertEquals("null", call("getHingeBounds"))
      // A level hinge lies between a top and a bottom rect.
      System.setProperty("displaymask.hinge", "0,200,140,220")
      // The level hinge spans the full 140 width and is 20 high, from y 200 to 220.
      assertEquals("""{"x":0,"y":200,"width":140,"height":20}""", call("getHingeBounds"))
    } finally {
      // Cleared even on failure, so other tests see no hinge.
      System.clearProperty("displaymask.hinge")
    }
  }
}
