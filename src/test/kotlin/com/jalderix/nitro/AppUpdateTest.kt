/*
 * Drives ReactNativeAppUpdate through the test Host against a local HTTPS server that serves APK
 * fixtures and their .asc files. Each call's text result is taken after the first space, for
 * example "null" or "rejected Exception: …". One test follows download, signature check, hash
 * check, install and cache clearing. The other test checks that plain http, an untrusted signer
 * and a changed APK are all refused.
 */
package com.jalderix.nitro

import example.Host
import example.LocalHttps
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
  private fun fixture(name: String) = javaClass.getResourceAsStream("/apk/$name")!!.readBytes()
  private val server = LocalHttps.start(listOf("app.apk", "app.apk.asc", "untrusted.apk", "untrusted.apk.asc", "changed.apk", "changed.apk.asc")
    .associate { "/$it" to fixture(it) })
  private val host = Host()

  /**
   * The URL is passed inside a one-element array as the only argument.
   */
  private fun call(method: String, file: String) =
    host.line("""{"call": "ReactNativeAppUpdate.$method", "args": [["${LocalHttps.url(server, "/$file")}"]]}""").substringAfter(' ')

  /**
   * Downloads the APK, then its .asc; downloadASC must resolve to null.
   */
  private fun fetch(file: String) {
    host.call("""{"call": "ReactNativeAppUpdate.downloadAPK", "args": [["${LocalHttps.url(server, "/$file")}", "Update", 164]]}""")
    assertEquals("null", call("downloadASC", file))
  }

  @Test
  fun downloadsVerifiesAndStartsTheInstaller() {
    host.call("""{"call": "ReactNativeAppUpdate.addDownloadListener", "args": ["onEvent"]}""")
    fetch("app.apk")
    assertEquals("null", call("verifyASC", "app.apk"))
    assertEquals("null", call("verifyAPK", "app.apk"))
    val installer = call("installAPK", "app.apk")
    // The installer intent must carry the package's provider URI for the cached APK and the
    // archive MIME type.
    assertTrue(installer, installer.endsWith("> content://${host.context.packageName}.appupdate.provider/app.apk" +
      "#Intent;type=application/vnd.android.package-archive;launchFlags=0x10000001;end"))
    host.call("""{"call": "ReactNativeAppUpdate.clearCache"}""")
    // clearCache must remove the downloaded file under cacheDir/app-update.
    assertFalse(File(host.context.cacheDir, "app-update/app.apk").exists())
  }

  @Test
  fun refusesHttpUntrustedSignersAndChangedApks() {
    // An http URL is refused before any connection; port 1 is never reached.
    val http = host.line("""{"call": "ReactNativeAppUpdate.downloadAPK", "args": [["http://127.0.0.1:1/app.apk", "Update", 164]]}""")
    assertTrue(http, http.contains("only https"))
    fetch("untrusted.apk")
    assertEquals("rejected Exception: ASC signature verification failed", call("verifyASC", "untrusted.apk"))
    fetch("changed.apk")
    // The changed APK's .asc verifies, so the hash check below is what rejects it, and install is
    // refused too.
    assertEquals("null", call("verifyASC", "changed.apk"))
    assertEquals("rejected Exception: APK sha256 does not match the signed sha256", call("verifyAPK", "changed.apk"))
    assertTrue(call("installAPK", "changed.apk").startsWith("rejected"))
  }
}
