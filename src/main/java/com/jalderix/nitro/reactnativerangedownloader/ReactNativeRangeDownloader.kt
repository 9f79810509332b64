/*
 * download() first asks the server for a one-byte range. If the server answers 206 with a total
 * size, the file is at least minConcurrentBytes and at least two segments are asked for,
 * downloadSegments fetches the ranges in parallel into part files and joins them. Otherwise
 * downloadStream writes a single part file and renames it. Both paths report progress through copy
 * and emit to every registered listener. The finished file is then hashed and checked against the
 * expected SHA-256. Part files are named from the destination path, channel and taskId, so
 * artifacts and discardArtifacts find exactly the files that part() creates.
 */
package com.jalderix.nitro.reactnativerangedownloader

import android.content.Context
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.nativelogger.OneKeyLog
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import okhttp3.OkHttpClient
import okhttp3.Request

private const val TAG = "RangeDownloader"
private const val DEFAULT_SEGMENTS = 4
private const val DEFAULT_MIN_CONCURRENT_BYTES = 4L * 1024 * 1024

/**
 * Downloads a URL in parallel byte ranges when the server accepts ranges and the file is large
 * enough, else in one stream (outcome FALLBACK with its reason); checks the expected SHA-256.
 */
class ReactNativeRangeDownloader : HybridReactNativeRangeDownloaderSpec() {
  /**
   * The getter is read anew on each use and throws when no application context is set.
   */
  private val context: Context
    get() = NitroModules.applicationContext ?: throw IllegalStateException("no application context")

  private val http = OkHttpClient()
  /**
   * Each entry pairs a listener id with its callback. Iteration uses a snapshot, so emit can loop
   * while listeners are added or removed.
   */
  private val listeners = CopyOnWriteArrayList<Pair<Double, (RangeDownloadEvent) -> Unit>>()
  private var nextListenerId = 1.0

  /**
   * The folder is created on every call if it is missing.
   */
  override fun getDownloadsDir(): String = File(context.filesDir, "range-downloads").apply { mkdirs() }.absolutePath

  override fun addDownloadListener(callback: (RangeDownloadEvent) -> Unit): Double {
    // Ids start at 1, grow by one per registration and are never reused.
    val id = nextListenerId++
    listeners.add(id to callback)
    return id
  }

  override fun removeDownloadListener(id: Double) {
    // An unknown id removes nothing.
    listeners.removeAll { it.first == id }
  }

  private fun emit(params: RangeDownloadParams, type: String, progress: Double, message: String) {
    val event = RangeDownloadEvent(params.channel, params.taskId, type, progress, message)
    // Callbacks run on the emitting thread, which during a segmented download is one of the pool
    // workers, so a callback can be called from several threads.
    listeners.forEach { it.second(event) }
  }

  /** The partial files of a task: one per segment, or one for a single stream. */
  private fun artifacts(channel: DownloadChannel, taskId: String, destFilePath: String): List<File> {
    val dest = File(destFilePath)
    // This prefix matches what part() builds. For example, destination app.apk, channel
    // BUNDLE_UPDATE and task 7 match app.apk.BUNDLE_UPDATE-7.part0, part1 and so on.
    val prefix = "${dest.name}.${channel.name}-$taskId.part"
    return dest.parentFile?.listFiles { file -> file.name.startsWith(prefix) }?.toList() ?: emptyList()
  }

  private fun part(params: RangeDownloadParams, index: Int) =
    File("${params.destFilePath}.${params.channel.name}-${params.taskId}.part$index")

  override fun discardArtifacts(channel: DownloadChannel, taskId: String, destFilePath: String): Promise<Unit> = Promise.async {
    // Failed deletes are ignored.
    artifacts(channel, taskId, destFilePath).forEach { it.delete() }
  }

  /** The total size when the server answers a one-byte range with 206, else null. */
  private fun rangedSize(url: String): Long? =
    http.newCall(Request.Builder().url(url).header("Range", "bytes=0-0").build()).execute().use { response ->
      if (response.code != 206) return null
      // A header of "bytes 0-0/1048576" yields 1048576. A missing header, or a total of "*",
      // yields null, which download treats as no range support.
      response.header("Content-Range")?.substringAfter('/')?.toLongOrNull()
    }

  override fun download(params: RangeDownloadParams): Promise<RangeDownloadResult> = Promise.async {
    val dest = File(params.destFilePath)
    dest.parentFile?.mkdirs()
    emit(params, "start", 0.0, params.url)
    try {
      // A null segmentCount means 4. Zero or a negative count becomes 1, which later forces the
      // single-stream path.
      val segments = (params.segmentCount?.toInt() ?: DEFAULT_SEGMENTS).coerceAtLeast(1)
      val minBytes = params.minConcurrentBytes?.toLong() ?: DEFAULT_MIN_CONCURRENT_BYTES
      val size = rangedSize(params.url)
      // The checks are made in this order, so a missing range answer is reported ahead of a small
      // size, and a small size ahead of a one-segment request.
      val reason = when {
        size == null -> "server does not accept byte ranges"
        size < minBytes -> "file is smaller than $minBytes bytes"
        segments < 2 -> "one segment asked for"
        else -> null
      }
      // reason is null only when size is non-null, so the assertion holds here.
      if (reason == null) downloadSegments(params, size!!, segments) else downloadStream(params)
      val sha256 = sha256(dest)
      // The comparison ignores case because sha256() always yields lowercase hex.
      if (params.expectedSha256 != null && !sha256.equals(params.expectedSha256, ignoreCase = true)) {
        // The mismatched file is removed before throwing, so nothing unverified stays at the
        // destination.
        dest.delete()
        throw IOException("sha256 mismatch: expected ${params.expectedSha256}, got $sha256")
      }
      emit(params, "complete", 100.0, dest.absolutePath)
      OneKeyLog.info(TAG, "download ${params.taskId}: ${reason ?: "$segments segments"}")
      // FALLBACK carries the reason for the fallback. COMPLETED carries a null reason.
      RangeDownloadResult(if (reason == null) RangeDownloadOutcome.COMPLETED else RangeDownloadOutcome.FALLBACK, dest.absolutePath, reason)
    } catch (e: Exception) {
      // Every failure, including a hash mismatch, sends an "error" event with progress 0 and is
      // then rethrown, so the promise rejects.
      emit(params, "error", 0.0, e.message ?: e.toString())
      throw e
    }
  }

  private fun downloadSegments(params: RangeDownloadParams, size: Long, segments: Int) {
    val done = AtomicLong()
    // chunk is size divided by segments, rounded up. For size 10 and 4 segments, chunk is 3,
    // giving 4 parts: 0-2, 3-5, 6-8 and 9-9. For size 5 and 4 segments, chunk is 2, giving only 3
    // parts: 0-1, 2-3 and 4-4.
    val chunk = (size + segments - 1) / segments
    // A file small against the segments gets fewer parts, so that no range is empty.
    val parts = ((size + chunk - 1) / chunk).toInt()
    // One thread is used per part.
    val pool = Executors.newFixedThreadPool(parts)
    try {
      val futures = (0 until parts).map { index ->
        pool.submit {
          val start = index * chunk
          // The last range is clipped to end at size - 1.
          val end = minOf(size, start + chunk) - 1
          val file = part(params, index)
          // A part already complete from an earlier attempt is kept.
          if (file.length() == end - start + 1) {
            // Kept bytes count toward progress, so the percentage continues from them.
            done.addAndGet(file.length())
            return@submit
          }
          val request = Request.Builder().url(params.url).header("Range", "bytes=$start-$end").build()
          http.newCall(request).execute().use { response ->
            if (response.code != 206) throw IOException("range $start-$end answered ${response.code}")
            // copy opens the part file for writing from its start, so a partial part left by an
            // earlier attempt is downloaded again in full.
            copy(response.body!!.byteStream(), file, params, done, size)
          }
          // A part is only accepted if it holds exactly its range length.
          if (file.length() != end - start + 1) throw IOException("range $start-$end is short: ${file.length()}")
        }
      }
      // get() rethrows the first failing part's exception, wrapped in an ExecutionException. Parts
      // that completed stay on disk.
      futures.forEach { it.get() }
    } finally {
      // shutdown lets tasks already submitted run to their end.
      pool.shutdown()
    }
    // Parts are joined in index order. They are deleted only after a full merge, so after a
    // failure the complete parts are found again by the length check.
    File(params.destFilePath).outputStream().use { out ->
      for (index in 0 until parts) part(params, index).inputStream().use { it.copyTo(out) }
    }
    (0 until parts).forEach { part(params, it).delete() }
  }

  private fun downloadStream(params: RangeDownloadParams) {
    // The single stream uses the part0 name so that artifacts() and discardArtifacts() also find
    // it.
    val file = part(params, 0)
    http.newCall(Request.Builder().url(params.url).build()).execute().use { response ->
      if (!response.isSuccessful) throw IOException("download failed: HTTP ${response.code}")
      // Any earlier partial file is dropped, since a single stream always restarts from byte 0.
      file.delete()
      // contentLength is -1 when the server gives no length, and copy then sends no progress
      // events.
      copy(response.body!!.byteStream(), file, params, AtomicLong(), response.body!!.contentLength())
    }
    val dest = File(params.destFilePath)
    // The old destination is removed first so it does not stand in the way of the rename.
    dest.delete()
    if (!file.renameTo(dest)) throw IOException("cannot store ${dest.name}")
  }

  private fun copy(input: java.io.InputStream, file: File, params: RangeDownloadParams, done: AtomicLong, total: Long) {
    // The input stream is closed by this method too.
    input.use {
      file.outputStream().use { out ->
        val buffer = ByteArray(64 * 1024)
        while (true) {
          val read = input.read(buffer)
          if (read < 0) break
          out.write(buffer, 0, read)
          // done is shared by all parts, so progress is overall. For example, 3 MB read of 12 MB
          // gives 25.
          val now = done.addAndGet(read.toLong())
          // One progress event is sent per buffer read.
          if (total > 0) emit(params, "progress", now * 100.0 / total, "$now/$total")
        }
      }
    }
  }

  private fun sha256(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
      val buffer = ByteArray(64 * 1024)
      while (true) {
        val read = input.read(buffer)
        if (read < 0) break
        digest.update(buffer, 0, read)
      }
    }
    // The result is always 64 lowercase hex characters.
    return digest.digest().joinToString("") { "%02x".format(it) }
  }
}
