/*
 * Drives the zip module through the Host with string arguments and reads each answer after its
 * first space. A folder is zipped, measured and unzipped back to the same files. Two resource
 * fixtures check password handling, and they check that an entry naming a path outside the target
 * is refused with nothing written there.
 */
package com.jalderix.nitro

import example.Host
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZipArchiveTest {
  private val host = Host()
  private val work = kotlin.io.path.createTempDirectory().toFile()

  /**
   * Copies a fixture from the test resources under /zip into the work folder and returns its path.
   */
  private fun fixture(name: String) = File(work, name).apply { writeBytes(ZipArchiveTest::class.java.getResourceAsStream("/zip/$name")!!.readBytes()) }.path

  /**
   * Each argument is JSON-quoted, so paths with quotes or backslashes reach the module intact.
   */
  private fun call(method: String, vararg args: String) =
    host.line("""{"call": "ReactNativeZipArchive.$method", "args": [${args.joinToString(",") { org.json.JSONObject.quote(it) }}]}""").substringAfter(' ')

  @Test
  fun zipsAFolderAndUnzipsTheSameFiles() {
    val source = File(work, "src").apply { File(this, "a/b.txt").apply { parentFile.mkdirs(); writeText("bee") }; File(this, "c.txt").writeText("sea") }
    val zip = File(work, "out.zip").path
    call("zipFolder", source.path, zip)
    // The uncompressed size sums the entry lengths: "bee" and "sea" are 3 bytes each, 6 in all.
    assertEquals("6.0", call("getUncompressedSize", zip))
    call("unzip", zip, File(work, "back").path)
    assertEquals("bee", File(work, "back/a/b.txt").readText())
    assertEquals("sea", File(work, "back/c.txt").readText())
  }

  @Test
  fun unzipsWithThePasswordOnlyAndRefusesEntriesOutsideTheTarget() {
    val locked = fixture("protected.zip")
    assertEquals("true", call("isPasswordProtected", locked))
    assertTrue(call("unzipWithPassword", locked, File(work, "bad").path, "wrong").startsWith("rejected"))
    call("unzipWithPassword", locked, File(work, "good").path, "secret")
    assertEquals("locked content\n", File(work, "good/locked.txt").readText())
    val refused = call("unzip", fixture("slip.zip"), File(work, "slip").path)
    assertEquals("rejected IOException: entry outside the target folder: ../evil.txt", refused)
    assertFalse(File(work, "evil.txt").exists())
  }
}
