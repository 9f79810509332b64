/*
 * Checks the cloud file module against a Drive server started locally on a free port, with its
 * base URL written into CloudFsModule.driveBaseUrl before any call. Sign-in state can outlive a
 * test, so each test logs out in @After before the server stops. Files are created, copied, listed
 * and deleted by targetPath in a hidden or visible scope, and the scopes do not see each other's
 * files.
 */
package com.sysavex

import example.Host
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.Drive

@RunWith(RobolectricTestRunner::class)
class CloudFsTest {
  private val drive = Drive.start(0)
  /**
   * driveBaseUrl is a shared setting on CloudFsModule, so each test points it at its own server.
   */
  private val host = Host().also { CloudFsModule.driveBaseUrl = "http://127.0.0.1:${drive.address.port}" }

  @After
  fun stop() {
    host.call("""{"call": "SysaVex.logout"}""")
    drive.stop(0)
  }

  /**
   * Arguments are joined as raw JSON, so string arguments must carry their own quotes, as the
   * document ids do.
   */
  private fun call(method: String, vararg args: String) =
    host.call("""{"call": "SysaVex.$method", "args": [${args.joinToString(",")}]}""")

  @Test
  fun signsInToTheLocalAccountAndOut() {
    assertNull(call("getCurrentlySignedInUserData"))
    assertEquals(true, call("loginIfNeeded"))
    assertTrue(call("getCurrentlySignedInUserData").toString().contains("standin.user@example.com"))
    assertEquals(true, call("logout"))
    assertEquals(false, call("isAvailable"))
  }

  @Test
  fun keepsFilesInDriveFolders() {
    call("loginIfNeeded")
    val id = call("createFile", """{"targetPath": "backups/a.json", "content": "{\"v\":1}", "scope": "hidden"}""") as String
    val local = File.createTempFile("backup", ".txt").apply { writeText("local bytes") }
    val copied = call("copyToCloud", """{"sourcePath": {"path": "${local.path}"}, "targetPath": "backups/b.txt", "scope": "hidden"}""") as String
    assertEquals("{\"v\":1}", call("getGoogleDriveDocument", "\"$id\""))
    assertEquals("local bytes", call("getGoogleDriveDocument", "\"$copied\""))
    val listed = call("listFiles", """{"targetPath": "backups", "scope": "hidden"}""").toString()
    assertTrue(listed, listed.contains("name=a.json") && listed.contains("name=b.txt"))
    // The visible scope is another space: the hidden files are not there.
    assertEquals(false, call("fileExists", """{"targetPath": "backups/a.json", "scope": "visible"}"""))
    assertEquals(true, call("deleteFromCloud", """{"targetPath": "backups/a.json", "scope": "hidden"}"""))
    assertEquals(false, call("fileExists", """{"targetPath": "backups/a.json", "scope": "hidden"}"""))
  }

  @Test
  fun rejectsMissingTargetPathAndICloud() {
    call("loginIfNeeded")
    // The answers are numbered 2 and 3 because loginIfNeeded was this host's first call.
    assertEquals("2 rejected invalid_options: targetPath is required", host.line("""{"call": "SysaVex.createFile", "args": [{"content": "x"}]}"""))
    assertEquals("3 rejected not_supported: iCloud is not available on Android", host.line("""{"call": "SysaVex.getIcloudDocument", "args": ["a"]}"""))
  }
}
