/*
 * Checks the range downloader against a local FileServer serving a temp folder that holds 300000
 * random bytes from seed 7. The /ranged/ path is expected to accept byte ranges and the /plain/
 * path not, so the same file is fetched in pieces or in one stream. Each download is checked by
 * SHA-256. A mismatch rejects and leaves no destination file, and discardArtifacts clears leftover
 * .part files for the given kind and id.
 */
package com.jalderix.nitro

import example.FileServer
import example.Host
import java.io.File
import java.security.MessageDigest
import java.util.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RangeDownloaderTest {
  private val folder = kotlin.io.path.createTempDirectory().toFile()
  private val bytes = ByteArray(300_000).also { Random(7).nextBytes(it) }.also { File(folder, "big.bin").writeBytes(it) }
  private fun sha256(data: ByteArray) = MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }
  private val sha = sha256(bytes)
  private val server = FileServer.start(0, folder)
  private val base = "http://127.0.0.1:${server.address.port}"
  private val host = Host()
  /**
   * The destination sits in the module's own downloads folder, which is asked for once through the
   * host.
   */
  private val dest = File(host.call("""{"call": "ReactNativeRangeDownloader.getDownloadsDir"}""") as String, "big.bin")

  @After
  fun stop() = server.stop(0)

  /**
   * Returns the answer after its first space; the hash defaults to the big file's and minBytes to
   * 1000.
   */
  private fun download(path: String, sha256: String = sha, minBytes: Int = 1000) = host.line("""{"call": "ReactNativeRangeDownloader.download",
    "args": [["BUNDLE_UPDATE", "t1", "$base$path", "${dest.path}", "$sha256", 4, $minBytes]]}""").substringAfter(' ')

  @Test
  fun downloadsInRangesOrFallsBackToOneStream() {
    assertTrue(download("/ranged/big.bin").startsWith("""{"outcome":"COMPLETED""""))
    assertArrayEquals(bytes, dest.readBytes())
    val fallback = download("/plain/big.bin")
    assertTrue(fallback, fallback.contains(""""outcome":"FALLBACK"""") && fallback.contains("server does not accept byte ranges"))
    assertArrayEquals(bytes, dest.readBytes())
    // A file small against the segments gets no empty range.
    File(folder, "small.bin").writeText("123456789")
    assertTrue(download("/ranged/small.bin", sha256("123456789".toByteArray()), 1).startsWith("""{"outcome":"COMPLETED""""))
  }

  @Test
  fun rejectsAWrongHashAndDiscardsPartialFiles() {
    assertTrue(download("/ranged/big.bin", "0".repeat(64)).startsWith("rejected IOException: sha256 mismatch"))
    assertTrue(!dest.exists())
    // A leftover part file named from the destination, the kind and the id, which discardArtifacts
    // is expected to find.
    File(dest.path + ".BUNDLE_UPDATE-t1.part2").writeText("partial")
    host.call("""{"call": "ReactNativeRangeDownloader.discardArtifacts", "args": ["BUNDLE_UPDATE", "t1", "${dest.path}"]}""")
    assertEquals(emptyList<String>(), dest.parentFile!!.list()!!.filter { it.contains(".part") })
  }
}
