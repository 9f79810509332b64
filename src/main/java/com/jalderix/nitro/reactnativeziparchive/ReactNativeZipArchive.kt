/*
 * Wraps zip4j to extract, create and inspect archives, each operation inside Promise.async. Both
 * unzip paths go through extract(), which canonicalizes the target and every entry path before
 * anything is written, so a single entry resolving outside the target aborts the whole extraction.
 * zipFolder and zipFiles delete any existing archive at the destination first, then return the
 * destination path.
 */
package com.jalderix.nitro.reactnativeziparchive

import com.jalderix.nitro.core.Promise
import java.io.File
import java.io.IOException
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters

/** Zip files with zip4j; an entry that would land outside the target folder is refused. */
class ReactNativeZipArchive : HybridReactNativeZipArchiveSpec() {
  private fun extract(zip: ZipFile, to: String): String {
    val target = File(to).canonicalFile
    for (header in zip.fileHeaders) {
      val out = File(target, header.fileName).canonicalFile
      // An entry equal to the target itself is allowed. Adding the separator keeps a sibling such
      // as /data/out2 from matching a target of /data/out.
      if (out != target && !out.path.startsWith(target.path + File.separator)) {
        throw IOException("entry outside the target folder: ${header.fileName}")
      }
    }
    // The target folder is created only after every entry has passed the check.
    target.mkdirs()
    zip.extractAll(target.path)
    return target.path
  }

  override fun unzip(from: String, to: String): Promise<String> = Promise.async { ZipFile(from).use { extract(it, to) } }

  override fun unzipWithPassword(from: String, to: String, password: String): Promise<String> =
    Promise.async { ZipFile(from, password.toCharArray()).use { extract(it, to) } }

  /** Zips the folder's contents (not the folder itself). */
  override fun zipFolder(from: String, to: String): Promise<String> = Promise.async {
    val folder = File(from)
    if (!folder.isDirectory) throw IOException("not a folder: $from")
    // The old archive is removed so the result holds only these entries and is not added onto an
    // existing file.
    File(to).delete()
    ZipFile(to).use { it.addFolder(folder, ZipParameters().apply { isIncludeRootFolder = false }) }
    to
  }

  override fun zipFiles(files: Array<String>, to: String): Promise<String> = Promise.async {
    File(to).delete()
    ZipFile(to).use { it.addFiles(files.map(::File)) }
    to
  }

  override fun getUncompressedSize(path: String): Promise<Double> = Promise.async {
    // Sizes are summed from the entry headers, so nothing is extracted.
    ZipFile(path).use { zip -> zip.fileHeaders.sumOf { it.uncompressedSize }.toDouble() }
  }

  override fun isPasswordProtected(file: String): Promise<Boolean> = Promise.async { ZipFile(file).use { it.isEncrypted } }
}
