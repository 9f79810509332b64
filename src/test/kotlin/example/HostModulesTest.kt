package example

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostModulesTest {
  private val host = Host()

  @Test
  fun packagesHandOutTheirModulesByName() {
    assertEquals("BackgroundThread", host.call("""{"call": "BackgroundThread.getName"}"""))
    assertEquals("BreezSdkSparkReactNative", host.call("""{"call": "BreezSdkSparkReactNative.getName"}"""))
    assertEquals("BreezSdkSparkPasskey", host.call("""{"call": "BreezSdkSparkPasskey.getName"}"""))
    assertEquals("4 rejected unknown_module: unknown module Nope", host.line("""{"call": "Nope.getName"}"""))
  }

  @Test
  fun keychainAndBiometricAnswer() {
    assertEquals(false, host.call("""{"call": "KeychainModule.hasItem", "args": [["k"]]}"""))
    assertEquals("2 null", host.line("""{"call": "KeychainModule.getItem", "args": [["k"]]}"""))
    assertEquals(false, host.call("""{"call": "ReactNativeCheckBiometricAuthChanged.checkChanged"}"""))
  }

  @Test
  fun nativeLoggerWritesRepeatsOnceThenCountsThem() {
    host.call("""{"call": "NativeLogger.write", "args": [1, "started"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [1, "started"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [1, "started"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [3, "failed"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [3, "failed"]}""")
    host.call("""{"call": "NativeLogger.flushPendingRepeat"}""")
    com.ixtevia.BTLogger.warn("from the background thread")
    val paths = host.call("""{"call": "NativeLogger.getLogFilePaths"}""") as Array<*>
    val lines = File(paths.single() as String).readLines().map { it.substringAfter(' ').substringAfter(' ') }
    assertEquals(
      listOf("INFO started", "INFO last message repeated 2 times", "ERROR failed", "ERROR last message repeated 1 times",
        "WARN [BackgroundThread] from the background thread"),
      lines,
    )
    host.call("""{"call": "NativeLogger.deleteLogFiles"}""")
    assertTrue((host.call("""{"call": "NativeLogger.getLogFilePaths"}""") as Array<*>).isEmpty())
  }
}
