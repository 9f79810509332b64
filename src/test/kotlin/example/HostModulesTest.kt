/*
 * Checks the Host's own modules. Modules are looked up by name, and an unknown name is rejected.
 * In the keychain the last setItem for a key wins and removeItem forgets the key. The biometric
 * check answers true once after an enrollment. The native logger folds repeated messages. The host
 * numbers every call, so the fourth call in a test answers with a leading 4.
 */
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
  fun keychainKeepsItemsUntilRemoved() {
    // The arguments come as one array; only key and value are set here, and the other three slots
    // are null.
    host.call("""{"call": "KeychainModule.setItem", "args": [["a", "1", null, null, null]]}""")
    host.call("""{"call": "KeychainModule.setItem", "args": [["b", "2", null, null, null]]}""")
    host.call("""{"call": "KeychainModule.setItem", "args": [["a", "3", null, null, null]]}""")
    host.call("""{"call": "KeychainModule.removeItem", "args": [["b"]]}""")
    // This is call 5: key a was set twice and holds its last value, 3.
    assertEquals("""5 {"key":"a","value":"3"}""", host.line("""{"call": "KeychainModule.getItem", "args": [["a"]], "new": true}"""))
    assertEquals("6 null", host.line("""{"call": "KeychainModule.getItem", "args": [["b"]]}"""))
    assertEquals(false, host.call("""{"call": "KeychainModule.hasItem", "args": [["b"]]}"""))
  }

  @Test
  fun biometricChangeIsToldOnceAfterAnEnrollment() {
    val check = """{"call": "ReactNativeCheckBiometricAuthChanged.checkChanged"}"""
    assertEquals(listOf(false, false), listOf(host.call(check), host.call(check)))
    host.call("""{"enrollBiometric": true}""")
    // The enrollment is reported on the first check only, and the second check is back to false.
    assertEquals(listOf(true, false), listOf(host.call(check), host.call(check)))
  }

  @Test
  fun nativeLoggerWritesRepeatsOnceThenCountsThem() {
    host.call("""{"call": "NativeLogger.write", "args": [1, "started"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [1, "started"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [1, "started"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [3, "failed"]}""")
    host.call("""{"call": "NativeLogger.write", "args": [3, "failed"]}""")
    // Flushing writes the count for the repeats still pending, which is why the second "failed"
    // shows as repeated 1 times.
    host.call("""{"call": "NativeLogger.flushPendingRepeat"}""")
    com.ixtevia.BTLogger.warn("from the background thread")
    // Reads the single log file and keeps each line after its first two space-separated fields.
    fun lines() = File((host.call("""{"call": "NativeLogger.getLogFilePaths"}""") as Array<*>).single() as String)
      .readLines().map { it.substringAfter(' ').substringAfter(' ') }
    val lines = lines()
    assertEquals(
      listOf("INFO started", "INFO last message repeated 2 times", "ERROR failed", "ERROR last message repeated 1 times",
        "WARN [BackgroundThread] from the background thread"),
      lines,
    )
    // Deleting the files forgets the pending repeat: the same message after it is written.
    com.ixtevia.BTLogger.warn("from the background thread")
    host.call("""{"call": "NativeLogger.deleteLogFiles"}""")
    assertTrue((host.call("""{"call": "NativeLogger.getLogFilePaths"}""") as Array<*>).isEmpty())
    com.ixtevia.BTLogger.warn("from the background thread")
    assertEquals(listOf(lines.last()), lines())
  }
}
