package com.jalderix.nitro.reactnativebundleupdate

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.nativelogger.OneKeyLog
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import org.json.JSONObject
// The extension functions share the members' names, and a member always wins a call by name.
import com.jalderix.nitro.reactnativebundleupdate.getSha256FromFilePath as sha256FromFilePath
import com.jalderix.nitro.reactnativebundleupdate.testDeleteJsBundle as deleteJsBundle
import com.jalderix.nitro.reactnativebundleupdate.testDeleteJsRuntimeDir as deleteJsRuntimeDir
import com.jalderix.nitro.reactnativebundleupdate.testDeleteMetadataJson as deleteMetadataJson
import com.jalderix.nitro.reactnativebundleupdate.testVerification as verifyFixedMessage
import com.jalderix.nitro.reactnativebundleupdate.testWriteEmptyMetadataJson as writeEmptyMetadataJson

private const val TAG = "BundleUpdate"
private const val JS_BUNDLE = "main.jsbundle.hbc"
private const val BACKGROUND_BUNDLE = "background.bundle"
private const val WEB_EMBED = "web-embed"
private const val METADATA = "metadata.json"

/**
 * Over-the-air JS bundles: downloaded over https only, checked by size and SHA-256, vouched for by
 * a GPG clear-signed ASC whose JSON names the SHA-256 of the bundle's metadata.json, installed into
 * <bundleDir>/<appVersion>-<bundleVersion>, where metadata.json lists the SHA-256 of every file.
 */
class ReactNativeBundleUpdate : HybridReactNativeBundleUpdateSpec() {
  val context: Context
    get() = NitroModules.applicationContext ?: throw IllegalStateException("no application context")

  private val listeners = CopyOnWriteArrayList<BundleListener>()
  private var nextListenerId = 1.0

  private val http = HttpsOnlyInterceptor().let { httpsOnly ->
    OkHttpClient.Builder()
      .addInterceptor(httpsOnly)
      .addNetworkInterceptor(httpsOnly)
      .connectTimeout(30, TimeUnit.SECONDS)
      .readTimeout(60, TimeUnit.SECONDS)
      .build()
  }

  private fun emit(type: String, progress: Double, message: String) {
    val event = BundleDownloadEvent(type, progress, message)
    listeners.forEach { it.callback(event) }
  }

  override fun addDownloadListener(callback: (event: BundleDownloadEvent) -> Unit): Double {
    val id = nextListenerId++
    listeners.add(BundleListener(id, callback))
    return id
  }

  override fun removeDownloadListener(id: Double) {
    listeners.removeAll { it.id == id }
  }

  /** Fetches url into file, reporting progress (0-100) when the size is known. */
  private fun fetch(url: String, file: File, expectedSize: Long = -1) =
    BundleUpdateStoreAndroid.download(http, url, file, expectedSize) { percent, done, total -> emit("progress", percent.toDouble(), "$done/$total") }

  override fun downloadBundle(params: BundleDownloadParams): Promise<BundleDownloadResult> = Promise.async {
    val file = File(BundleUpdateStoreAndroid.getDownloadBundleDir(context), "${params.latestVersion}-${params.bundleVersion}.zip")
    // Downloads land beside the file first, so a failed one leaves an earlier good file as it was.
    val partial = File(file.path + ".part")
    try {
      if (!params.downloadUrl.startsWith("https://")) throw IOException("only https downloads are allowed: ${params.downloadUrl}")
      OneKeyLog.info(TAG, "downloadBundle: ${params.downloadUrl}")
      emit("start", 0.0, params.downloadUrl)
      fetch(params.downloadUrl, partial, params.fileSize.toLong())
      if (params.fileSize > 0 && partial.length() != params.fileSize.toLong()) {
        throw IOException("size mismatch: expected ${params.fileSize.toLong()}, got ${partial.length()}")
      }
      val sha256 = BundleUpdateStoreAndroid.calculateSHA256(partial.absolutePath)
      if (!sha256.equals(params.sha256, ignoreCase = true)) throw IOException("sha256 mismatch: $sha256")
      if (!partial.renameTo(file)) throw IOException("cannot store ${file.name}")
      emit("complete", 100.0, file.absolutePath)
      BundleDownloadResult(file.absolutePath, params.downloadUrl, params.latestVersion, params.bundleVersion, params.sha256)
    } catch (e: Exception) {
      OneKeyLog.error(TAG, "downloadBundle failed: ${e.message}")
      emit("error", 0.0, e.message ?: e.toString())
      throw e
    } finally {
      partial.delete()
    }
  }

  override fun verifyBundle(params: BundleVerifyParams): Promise<Unit> = Promise.async {
    val sha256 = BundleUpdateStoreAndroid.calculateSHA256(params.downloadedFile)
    if (!sha256.equals(params.sha256, ignoreCase = true)) throw Exception("Bundle sha256 mismatch")
  }

  private fun gpgChecked(): Boolean = !BundleUpdateStoreAndroid.isSkipGpgVerificationAllowed(context)

  /** The ASC must verify with the trusted key and name the SHA-256 of the zip's metadata.json. */
  private fun verifyAscForZip(zip: File, asc: String) {
    val signed = BundleUpdateStoreAndroid.verifyGPGAndExtractSha256(asc) ?: throw Exception("ASC signature verification failed")
    val metadata = BundleUpdateStoreAndroid.zipEntrySha256(zip, METADATA) ?: throw Exception("bundle has no $METADATA")
    if (!metadata.equals(signed, ignoreCase = true)) throw Exception("$METADATA does not match the signed sha256")
  }

  override fun downloadBundleASC(params: BundleDownloadASCParams): Promise<Unit> = Promise.async {
    if (!params.downloadUrl.startsWith("https://")) throw IOException("only https downloads are allowed: ${params.downloadUrl}")
    val asc = File(BundleUpdateStoreAndroid.getAscDir(context), "${params.latestVersion}-${params.bundleVersion}.asc")
    val partial = File(asc.path + ".part")
    try {
      fetch(params.downloadUrl, partial)
      verifyAscForZip(File(params.downloadedFile), partial.readText())
      if (!partial.renameTo(asc)) throw IOException("cannot store ${asc.name}")
    } finally {
      partial.delete()
    }
  }

  override fun verifyBundleASC(params: BundleVerifyASCParams): Promise<Unit> = Promise.async {
    val zip = File(params.downloadedFile)
    if (!BundleUpdateStoreAndroid.calculateSHA256(zip.path).equals(params.sha256, ignoreCase = true)) {
      throw Exception("Bundle sha256 mismatch")
    }
    if (gpgChecked()) verifyAscForZip(zip, params.signature)
  }

  override fun installBundle(params: BundleInstallParams): Promise<Unit> = Promise.async {
    val zip = File(params.downloadedFile)
    if (gpgChecked()) verifyAscForZip(zip, params.signature)
    val bundleDir = File(BundleUpdateStoreAndroid.getBundleDir(context))
    val target = File(bundleDir, "${params.latestVersion}-${params.bundleVersion}")
    val staging = File(bundleDir, ".${target.name}.installing")
    BundleUpdateStoreAndroid.deleteDir(staging)
    try {
      unzip(zip, staging)
      verifyExtracted(staging)
      BundleUpdateStoreAndroid.deleteDir(target)
      if (!staging.renameTo(target)) throw IOException("cannot move bundle into ${target.path}")
      OneKeyLog.info(TAG, "installBundle: installed ${target.name}")
    } finally {
      BundleUpdateStoreAndroid.deleteDir(staging)
    }
  }

  /** Unzips into dir, refusing any entry that would land outside it. */
  private fun unzip(zip: File, dir: File) {
    val root = dir.canonicalFile
    ZipInputStream(zip.inputStream()).use { input ->
      while (true) {
        val entry = input.nextEntry ?: break
        val out = File(root, entry.name).canonicalFile
        if (!out.path.startsWith(root.path + File.separator)) throw IOException("zip entry outside the bundle: ${entry.name}")
        if (entry.isDirectory) {
          out.mkdirs()
        } else {
          out.parentFile?.mkdirs()
          out.outputStream().use { input.copyTo(it) }
        }
      }
    }
  }

  /** Every file that metadata.json lists has the SHA-256 it gives; an empty list fails. */
  private fun verifyExtracted(dir: File) {
    val metadataFile = File(dir, METADATA)
    if (!metadataFile.isFile) throw Exception("$METADATA not found in ${dir.name}")
    val metadata = JSONObject(metadataFile.readText())
    if (metadata.length() == 0) throw Exception("$METADATA lists no files")
    for (name in metadata.keys()) {
      val file = File(dir, name)
      if (!file.canonicalPath.startsWith(dir.canonicalPath + File.separator) || !file.isFile) {
        throw Exception("missing bundle file: $name")
      }
      if (!BundleUpdateStoreAndroid.calculateSHA256(file.path).equals(metadata.getString(name), ignoreCase = true)) {
        throw Exception("bundle file changed: $name")
      }
    }
  }

  private fun bundleDir(appVersion: String, bundleVersion: String) =
    File(BundleUpdateStoreAndroid.getBundleDir(context), "$appVersion-$bundleVersion")

  override fun verifyExtractedBundle(appVersion: String, bundleVersion: String): Promise<Unit> = Promise.async {
    verifyExtracted(bundleDir(appVersion, bundleVersion))
  }

  override fun setCurrentUpdateBundleData(params: BundleSwitchParams): Promise<Unit> = Promise.async {
    val dir = bundleDir(params.appVersion, params.bundleVersion)
    verifyExtracted(dir)
    if (gpgChecked()) {
      val signed = BundleUpdateStoreAndroid.verifyGPGAndExtractSha256(params.signature)
        ?: throw Exception("ASC signature verification failed")
      if (!BundleUpdateStoreAndroid.calculateSHA256(File(dir, METADATA).path).equals(signed, ignoreCase = true)) {
        throw Exception("$METADATA does not match the signed sha256")
      }
    }
    BundleUpdateStoreAndroid.setCurrentBundle(context, params.appVersion, params.bundleVersion, params.signature)
    OneKeyLog.info(TAG, "setCurrentUpdateBundleData: ${dir.name} is current")
  }

  /** A file or folder of the current bundle, or "" when the built-in bundle is in use. */
  private fun currentPath(name: String): String {
    val current = BundleUpdateStoreAndroid.getCurrentBundle(context) ?: return ""
    val file = File(File(BundleUpdateStoreAndroid.getBundleDir(context), current), name)
    return if (file.exists()) file.absolutePath else ""
  }

  override fun getJsBundlePath(): String = currentPath(JS_BUNDLE)

  override fun getJsBundlePathAsync(): Promise<String> = Promise.async { getJsBundlePath() }

  override fun getBackgroundJsBundlePath(): String = currentPath(BACKGROUND_BUNDLE)

  override fun getBackgroundJsBundlePathAsync(): Promise<String> = Promise.async { getBackgroundJsBundlePath() }

  override fun getWebEmbedPath(): String = currentPath(WEB_EMBED)

  override fun getWebEmbedPathAsync(): Promise<String> = Promise.async { getWebEmbedPath() }

  override fun getFallbackUpdateBundleData(): Promise<Array<FallbackBundleInfo>> = Promise.async {
    BundleUpdateStoreAndroid.getFallbackBundles(context).toTypedArray()
  }

  override fun resetToBuiltInBundle(): Promise<Unit> = Promise.async {
    BundleUpdateStoreAndroid.clearCurrentBundle(context)
  }

  override fun listLocalBundles(): Promise<Array<LocalBundleInfo>> = Promise.async {
    (File(BundleUpdateStoreAndroid.getBundleDir(context)).listFiles() ?: emptyArray())
      .filter { it.isDirectory && !it.name.startsWith(".") && it.name.contains('-') }
      .sortedBy { it.name }
      .map { LocalBundleInfo(it.name.substringBeforeLast('-'), it.name.substringAfterLast('-')) }
      .toTypedArray()
  }

  override fun listAscFiles(): Promise<Array<AscFileInfo>> = Promise.async {
    (File(BundleUpdateStoreAndroid.getAscDir(context)).listFiles() ?: emptyArray())
      .filter { it.isFile && it.name.endsWith(".asc") }
      .sortedBy { it.name }
      .map { AscFileInfo(it.name, it.absolutePath, it.length().toDouble()) }
      .toTypedArray()
  }

  override fun isBundleExists(appVersion: String, bundleVersion: String): Promise<Boolean> = Promise.async {
    bundleDir(appVersion, bundleVersion).isDirectory
  }

  override fun clearBundle(): Promise<Unit> = Promise.async {
    BundleUpdateStoreAndroid.clearCurrentBundle(context, withFallback = true)
    BundleUpdateStoreAndroid.deleteDir(File(BundleUpdateStoreAndroid.getBundleDir(context)))
    Unit
  }

  override fun clearDownload(): Promise<Unit> = Promise.async {
    BundleUpdateStoreAndroid.deleteDir(File(BundleUpdateStoreAndroid.getDownloadBundleDir(context)))
    Unit
  }

  override fun clearAllJSBundleData(): Promise<TestResult> = Promise.async {
    BundleUpdateStoreAndroid.prefs(context).edit().clear().apply()
    for (dir in listOf(BundleUpdateStoreAndroid.getBundleDir(context), BundleUpdateStoreAndroid.getDownloadBundleDir(context),
      BundleUpdateStoreAndroid.getAscDir(context))) {
      BundleUpdateStoreAndroid.deleteDir(File(dir))
    }
    TestResult(true, "Cleared all JS bundle data")
  }

  private fun packageInfo() = context.packageManager.getPackageInfo(context.packageName, 0)

  override fun getNativeAppVersion(): Promise<String> = Promise.async { packageInfo().versionName ?: "" }

  override fun getNativeBuildNumber(): Promise<String> = Promise.async {
    @Suppress("DEPRECATION")
    (if (Build.VERSION.SDK_INT >= 28) packageInfo().longVersionCode else packageInfo().versionCode.toLong()).toString()
  }

  /** The version of the bundle built into the app: its BUNDLE_VERSION meta-data, "" without one. */
  override fun getBuiltinBundleVersion(): Promise<String> = Promise.async {
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
      .metaData?.get("BUNDLE_VERSION")?.toString() ?: ""
  }

  override fun getSha256FromFilePath(filePath: String): Promise<String> = Promise.async { sha256FromFilePath(filePath) }

  override fun testVerification(): Promise<Boolean> = Promise.async { verifyFixedMessage() }

  override fun testSkipVerification(): Promise<Boolean> = Promise.async { isSkipGpgVerificationAllowed() }

  override fun isSkipGpgVerificationAllowed(): Boolean = BundleUpdateStoreAndroid.isSkipGpgVerificationAllowed(context)

  override fun testDeleteJsBundle(appVersion: String, bundleVersion: String): Promise<TestResult> =
    Promise.async { deleteJsBundle(appVersion, bundleVersion) }

  override fun testDeleteJsRuntimeDir(appVersion: String, bundleVersion: String): Promise<TestResult> =
    Promise.async { deleteJsRuntimeDir(appVersion, bundleVersion) }

  override fun testWriteEmptyMetadataJson(appVersion: String, bundleVersion: String): Promise<TestResult> =
    Promise.async { writeEmptyMetadataJson(appVersion, bundleVersion) }

  override fun testDeleteMetadataJson(appVersion: String, bundleVersion: String): Promise<TestResult> =
    Promise.async { deleteMetadataJson(appVersion, bundleVersion) }
}
