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
    assertEquals("0.0", call("getConsecutiveBootFailCount"))
    call("incrementConsecutiveBootFailCount")
    call("incrementConsecutiveBootFailCount")
    assertEquals("2.0", host.line("""{"call": "ReactNativeDeviceUtils.getConsecutiveBootFailCount", "new": true}""").substringAfter(' '))
    call("markBootSuccess")
    assertEquals("0.0", call("getConsecutiveBootFailCount"))
    assertEquals("false", call("registerDeviceToken"))
    call("saveDeviceToken", "\"fcm-token\"")
    assertEquals("fcm-token", call("getDeviceToken"))
    assertEquals("true", call("registerDeviceToken"))
  }

  @Test
  fun launchOptionsComeFromTheLaunchingIntentOnce() {
    assertEquals("""{"launchType":"normal","deepLink":null}""", call("getLaunchOptions"))
    host.call("""{"launch": "app://open/tx?id=7"}""")
    assertEquals("""{"launchType":"deepLink","deepLink":"app:\/\/open\/tx?id=7"}""", call("getLaunchOptions"))
    assertEquals("true", call("clearLaunchOptions"))
    assertEquals("""{"launchType":"normal","deepLink":null}""", call("getLaunchOptions"))
  }

  @Test
  fun storesAndWindowsAsTheDeviceReportsThem() {
    assertEquals("""{"status":1,"isAvailable":false}""", call("isGooglePlayServicesAvailable"))
    host.call("""{"install": "com.google.android.gms"}""")
    assertEquals("""{"status":0,"isAvailable":true}""", call("isGooglePlayServicesAvailable"))
    assertEquals("UNKNOWN", call("getInstallerPackageName"))
    host.call("""{"installer": "com.android.vending"}""")
    assertEquals("PLAYSTORE", call("getInstallerPackageName"))
    assertEquals("GOOGLE", call("getAndroidChannel"))
    val rects = call("getWindowRects")
    assertTrue(rects, rects.matches(Regex("""\[\{"x":0,"y":0,"width":\d+(\.\d+)?,"height":\d+(\.\d+)?}]""")))
    assertEquals("null", call("getHingeBounds"))
    assertEquals("false", call("isDualScreenDevice"))
  }
}
