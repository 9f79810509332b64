package com.jalderix.nitro.reactnativebundleupdate

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import com.jalderix.nitro.nativelogger.OneKeyLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.zip.ZipFile
import okhttp3.OkHttpClient
import okhttp3.Request
import org.bouncycastle.bcpg.ArmoredInputStream
import org.bouncycastle.openpgp.PGPPublicKeyRingCollection
import org.bouncycastle.openpgp.PGPSignatureList
import org.bouncycastle.openpgp.PGPUtil
import org.bouncycastle.openpgp.bc.BcPGPObjectFactory
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator
import org.bouncycastle.openpgp.operator.bc.BcPGPContentVerifierBuilderProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * Where bundles, downloads and ASC files live, which bundle is current, and the checks on them:
 * SHA-256 of files and GPG clear-signed messages against the app's trusted key.
 */
object BundleUpdateStoreAndroid {
  private const val TAG = "BundleUpdate"
  private const val PREFS = "BundleUpdateStore"
  private const val KEY_CURRENT = "currentBundle"
  private const val KEY_CURRENT_SIGNATURE = "currentBundleSignature"
  private const val KEY_FALLBACK = "fallbackBundles"

  /** Set by a developer menu; honoured only in a debuggable build. */
  const val KEY_SKIP_GPG = "skipGpgVerification"

  /** The public half of the app's update-signing key; every bundle and APK ASC must verify with it. */
  private const val TRUSTED_PUBLIC_KEY = """-----BEGIN PGP PUBLIC KEY BLOCK-----

mDMEayM7KxYJKwYBBAHaRw8BAQdAk3fzDmLM1zo9m+/Xf9try+EVZB156OMtYMzu
UyUPwvy0LEFwcCBVcGRhdGUgU2lnbmluZyA8dXBkYXRlc0BleGFtcGxlLmludmFs
aWQ+iJAEExYIADgWIQRb8RV4kOpvb/OY0A4nV6/jsLdO8wUCayM7KwIbAwULCQgH
AgYVCgkICwIEFgIDAQIeAQIXgAAKCRAnV6/jsLdO8/pAAQDgFHRxLx86QGdP0Wjy
LrPvg7+0D7x4oe3cUQEteShvdQD+MXogHJWk/PdyUhEdqVPY+yU2gTQJgto/WWJO
YdlxzAw=
=Ik3Q
-----END PGP PUBLIC KEY BLOCK-----"""

  fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  private fun dir(context: Context, name: String): String =
    File(File(context.filesDir, "bundle-update"), name).apply { mkdirs() }.absolutePath

  fun getBundleDir(context: Context): String = dir(context, "bundles")

  fun getDownloadBundleDir(context: Context): String = dir(context, "downloads")

  fun getAscDir(context: Context): String = dir(context, "asc")

  /** The hex SHA-256 of a file, or null when it cannot be read. */
  fun calculateSHA256(filePath: String): String? = try {
    File(filePath).inputStream().use { sha256(it) }
  } catch (e: Exception) {
    OneKeyLog.error(TAG, "calculateSHA256 failed for $filePath: ${e.message}")
    null
  }

  fun sha256(input: InputStream): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val buffer = ByteArray(8192)
    while (true) {
      val read = input.read(buffer)
      if (read < 0) break
      digest.update(buffer, 0, read)
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
  }

  /** The hex SHA-256 of one entry of a zip file, or null when it is not there. */
  fun zipEntrySha256(zip: File, name: String): String? = ZipFile(zip).use { file ->
    file.getEntry(name)?.let { entry -> file.getInputStream(entry).use { sha256(it) } }
  }

  fun deleteDir(dir: File): Boolean = dir.deleteRecursively()

  /** Fetches url into file, telling onProgress each new whole percent when the size is known. */
  fun download(http: OkHttpClient, url: String, file: File, expectedSize: Long, onProgress: (percent: Int, done: Long, total: Long) -> Unit) {
    http.newCall(Request.Builder().url(url).build()).execute().use { response ->
      if (!response.isSuccessful) throw IOException("download failed: HTTP ${response.code}")
      val body = response.body ?: throw IOException("download failed: empty body")
      val total = if (expectedSize > 0) expectedSize else body.contentLength()
      file.parentFile?.mkdirs()
      body.byteStream().use { input ->
        file.outputStream().use { output ->
          val buffer = ByteArray(64 * 1024)
          var done = 0L
          var lastPercent = -1
          while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            output.write(buffer, 0, read)
            done += read
            val percent = if (total > 0) (done * 100 / total).toInt().coerceAtMost(100) else -1
            if (percent >= 0 && percent != lastPercent) {
              lastPercent = percent
              onProgress(percent, done, total)
            }
          }
        }
      }
    }
  }

  /**
   * Verifies a GPG clear-signed message against the trusted key and gives the "sha256" its JSON
   * body names; null when the signature is missing, made by another key, or does not verify.
   */
  fun verifyGPGAndExtractSha256(signature: String): String? = try {
    val armored = ArmoredInputStream(ByteArrayInputStream(signature.toByteArray(Charsets.UTF_8)))
    val lines = ArrayList<ByteArray>()
    val line = ByteArrayOutputStream()
    var lookAhead = readLine(line, armored.read(), armored)
    lines.add(line.toByteArray())
    while (lookAhead != -1 && armored.isClearText) {
      lookAhead = readLine(line, lookAhead, armored)
      lines.add(line.toByteArray())
    }
    val signatures = BcPGPObjectFactory(armored).nextObject() as PGPSignatureList
    val sig = signatures[0]
    val keys = PGPPublicKeyRingCollection(
      PGPUtil.getDecoderStream(ByteArrayInputStream(TRUSTED_PUBLIC_KEY.toByteArray())),
      BcKeyFingerprintCalculator(),
    )
    val key = keys.getPublicKey(sig.keyID)
    if (key == null) {
      OneKeyLog.warn(TAG, "verifyGPG: signed by an unknown key")
      null
    } else {
      sig.init(BcPGPContentVerifierBuilderProvider(), key)
      val text = StringBuilder()
      lines.forEachIndexed { index, bytes ->
        val trimmed = bytes.copyOf(contentLength(bytes))
        if (index > 0) {
          sig.update('\r'.code.toByte())
          sig.update('\n'.code.toByte())
          text.append('\n')
        }
        sig.update(trimmed)
        text.append(String(trimmed, Charsets.UTF_8))
      }
      if (sig.verify()) JSONObject(text.toString()).getString("sha256") else null
    }
  } catch (e: Exception) {
    OneKeyLog.warn(TAG, "verifyGPG failed: ${e.message}")
    null
  }

  /** Reads one line (with its end) starting at [first]; gives the character after it, or -1. */
  private fun readLine(out: ByteArrayOutputStream, first: Int, input: InputStream): Int {
    out.reset()
    var ch = first
    while (ch >= 0) {
      out.write(ch)
      if (ch == '\r'.code || ch == '\n'.code) {
        var next = input.read()
        if (ch == '\r'.code && next == '\n'.code) {
          out.write(next)
          next = input.read()
        }
        return next
      }
      ch = input.read()
    }
    return -1
  }

  /** A signed line's length without its end and trailing spaces or tabs. */
  private fun contentLength(line: ByteArray): Int {
    var end = line.size
    while (end > 0 && line[end - 1].toInt().toChar() in "\r\n \t") end--
    return end
  }

  /** Skipping GPG checks: only in a debuggable build whose developer setting asks for it. */
  fun isSkipGpgVerificationAllowed(context: Context): Boolean =
    (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 &&
      prefs(context).getBoolean(KEY_SKIP_GPG, false)

  fun getCurrentBundle(context: Context): String? = prefs(context).getString(KEY_CURRENT, null)

  fun getFallbackBundles(context: Context): List<FallbackBundleInfo> {
    val json = JSONArray(prefs(context).getString(KEY_FALLBACK, "[]"))
    return (0 until json.length()).map { i ->
      json.getJSONObject(i).let { FallbackBundleInfo(it.getString("appVersion"), it.getString("bundleVersion"), it.getString("signature")) }
    }
  }

  /**
   * Makes appVersion-bundleVersion current, taking it off the fallback list; the bundle it replaces
   * goes first on that list.
   */
  fun setCurrentBundle(context: Context, appVersion: String, bundleVersion: String, signature: String) {
    val previous = getCurrentBundle(context)
    val current = "$appVersion-$bundleVersion"
    val fallback = getFallbackBundles(context).filter { "${it.appVersion}-${it.bundleVersion}" != current }.toMutableList()
    if (previous != null && previous != current) {
      fallback.removeAll { "${it.appVersion}-${it.bundleVersion}" == previous }
      fallback.add(0, FallbackBundleInfo(previous.substringBeforeLast('-'), previous.substringAfterLast('-'),
        prefs(context).getString(KEY_CURRENT_SIGNATURE, "") ?: ""))
    }
    val json = JSONArray(fallback.map {
      JSONObject().put("appVersion", it.appVersion).put("bundleVersion", it.bundleVersion).put("signature", it.signature)
    })
    prefs(context).edit()
      .putString(KEY_CURRENT, current)
      .putString(KEY_CURRENT_SIGNATURE, signature)
      .putString(KEY_FALLBACK, json.toString())
      .apply()
  }

  /** Forgets the current bundle, and the fallback list too when the bundles themselves go. */
  fun clearCurrentBundle(context: Context, withFallback: Boolean = false) {
    val edit = prefs(context).edit().remove(KEY_CURRENT).remove(KEY_CURRENT_SIGNATURE)
    if (withFallback) edit.remove(KEY_FALLBACK)
    edit.apply()
  }
}
