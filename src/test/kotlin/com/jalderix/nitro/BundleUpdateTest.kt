/*
 * Exercises ReactNativeBundleUpdate and BundleUpdateStoreAndroid against a local HTTPS server
 * serving a bundle zip and its .asc. The first test downloads to
 * filesDir/bundle-update/downloads/<version>-<build>.zip, then checks hash and signature and
 * installs to bundles/2.0.0-7. It then makes that bundle current and reads its JS path, checks the
 * fallback list, and resets to the built-in bundle. The second test checks refusals: http, a wrong
 * sha256, another key's signature and a tampered extracted file.
 */
package com.jalderix.nitro

import com.jalderix.nitro.reactnativebundleupdate.BundleUpdateStoreAndroid
import example.Host
import example.LocalHttps
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BundleUpdateTest {
  private fun fixture(name: String) = javaClass.getResourceAsStream("/bundle/$name")!!.readBytes()
  /**
   * Expected sha256 of the zip fixture, passed to every download and verify call.
   */
  private val zipSha = "579674669e1f9d1b263c6efbe4dbaa0de7acce5f1240c4d9456d364aaeb94424"
  private val server = LocalHttps.start(mapOf("/b.zip" to fixture("bundle.zip"), "/b.zip.asc" to fixture("bundle.zip.asc")))
  private val host = Host()
  private val asc = String(fixture("bundle.zip.asc"))

  /**
   * Arguments are raw JSON, so callers pass already-quoted strings or arrays.
   */
  private fun call(method: String, vararg args: String) =
    host.call("""{"call": "ReactNativeBundleUpdate.$method", "args": [${args.joinToString(",")}]}""")

  private fun download(): String {
    // Version "2.0.0" and build "7" give the file name 2.0.0-7.zip returned below.
    call("downloadBundle", """["${LocalHttps.url(server, "/b.zip")}", "2.0.0", "7", 846, "$zipSha"]""")
    return File(host.context.filesDir, "bundle-update/downloads/2.0.0-7.zip").path
  }

  @Test
  fun downloadsVerifiesInstallsAndSwitches() {
    host.call("""{"call": "ReactNativeBundleUpdate.addDownloadListener", "args": ["onEvent"]}""")
    val zip = download()
    call("verifyBundle", """["$zip", "$zipSha", "2.0.0", "7"]""")
    call("downloadBundleASC", """["${LocalHttps.url(server, "/b.zip.asc")}", "$zip", "", "2.0.0", "7", "$zipSha"]""")
    // JSONObject.quote escapes the multi-line armored text into one JSON string literal.
    call("verifyBundleASC", """["$zip", "$zipSha", "2.0.0", "7", ${org.json.JSONObject.quote(asc)}]""")
    call("installBundle", """["$zip", "2.0.0", "7", ${org.json.JSONObject.quote(asc)}]""")
    call("setCurrentUpdateBundleData", """["2.0.0", "7", ${org.json.JSONObject.quote(asc)}]""")
    val jsBundle = call("getJsBundlePath") as String
    // The installed bundle's entry file under bundles/2.0.0-7 must hold the fixture's script.
    assertTrue(jsBundle, jsBundle.endsWith("bundle-update/bundles/2.0.0-7/main.jsbundle.hbc"))
    assertEquals("console.log(\"bundle 2.0.0-7\");\n", File(jsBundle).readText())
    assertEquals(false, call("testVerification"))
    // The bundle made current leaves the fallback list; clearing the bundles clears the list.
    BundleUpdateStoreAndroid.setCurrentBundle(host.context, "2.0.0", "8", "")
    BundleUpdateStoreAndroid.setCurrentBundle(host.context, "2.0.0", "7", "")
    // Making 8 current, then 7, moves 8 to the fallback list, and the current 7 is not listed.
    assertEquals(listOf("8"), BundleUpdateStoreAndroid.getFallbackBundles(host.context).map { it.bundleVersion })
    call("clearBundle")
    assertEquals(0, (call("getFallbackUpdateBundleData") as Array<*>).size)
    call("resetToBuiltInBundle")
    // After reset, the empty path means no update bundle is in use.
    assertEquals("", call("getJsBundlePath"))
  }

  @Test
  fun refusesHttpBadHashesUntrustedSignersAndTamperedFiles() {
    val quoted = org.json.JSONObject.quote(asc)
    val http = host.line("""{"call": "ReactNativeBundleUpdate.downloadBundle", "args": [["http://127.0.0.1:1/b.zip", "2.0.0", "7", 846, "$zipSha"]]}""")
    assertTrue(http, http.contains("only https"))
    // A sha256 of "00" cannot match the download, so it is refused.
    val badHash = host.line("""{"call": "ReactNativeBundleUpdate.downloadBundle", "args": [["${LocalHttps.url(server, "/b.zip")}", "2.0.0", "7", 846, "00"]]}""")
    assertTrue(badHash, badHash.contains("sha256 mismatch"))
    val zip = download()
    val otherKey = org.json.JSONObject.quote(String(fixture("other-key.asc")))
    val untrusted = host.line("""{"call": "ReactNativeBundleUpdate.installBundle", "args": [["$zip", "2.0.0", "7", $otherKey]]}""")
    assertTrue(untrusted, untrusted.contains("ASC signature verification failed"))
    // The refused install leaves no bundle for 2.0.0-7.
    assertEquals(false, call("isBundleExists", "\"2.0.0\"", "\"7\""))

    call("installBundle", """["$zip", "2.0.0", "7", $quoted]""")
    call("setCurrentUpdateBundleData", """["2.0.0", "7", $quoted]""")
    // Appending to an extracted file must make verifyExtractedBundle name that file.
    File(host.context.filesDir, "bundle-update/bundles/2.0.0-7/background.bundle").appendText("tampered")
    val tampered = host.line("""{"call": "ReactNativeBundleUpdate.verifyExtractedBundle", "args": ["2.0.0", "7"]}""")
    assertTrue(tampered, tampered.contains("bundle file changed: background.bundle"))
    // A failed switch leaves the current bundle as it was.
    host.line("""{"call": "ReactNativeBundleUpdate.setCurrentUpdateBundleData", "args": [["2.0.0", "7", $quoted]]}""")
    // The path still points at 2.0.0-7.
    assertTrue((call("getJsBundlePath") as String).endsWith("2.0.0-7/main.jsbundle.hbc"))
  }
}
