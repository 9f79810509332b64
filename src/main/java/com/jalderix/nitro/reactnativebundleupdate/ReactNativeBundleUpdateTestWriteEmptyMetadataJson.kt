/*
 * Creates the folder of one bundle version when it is missing, and writes a metadata.json
 * containing only an empty JSON object. The write goes through Sentry's file-stream
 * instrumentation.
 */
package com.jalderix.nitro.reactnativebundleupdate

import com.jalderix.nitro.nativelogger.OneKeyLog

import io.sentry.instrumentation.file.SentryFileOutputStream

import java.io.File
import java.io.FileOutputStream

import org.json.JSONObject

private const val TAG = "BundleUpdate"

internal suspend fun ReactNativeBundleUpdate.testWriteEmptyMetadataJson(
    appVersion: String,
    bundleVersion: String
): TestResult {
    OneKeyLog.info(TAG, "testWriteEmptyMetadataJson: appVersion=$appVersion, bundleVersion=$bundleVersion")
    val versionCode = "$appVersion-$bundleVersion"
    // The folder is "<bundleDir>/<appVersion>-<bundleVersion>", for example "<bundleDir>/1.2.0-7".
    val bundleDir = File(BundleUpdateStoreAndroid.getBundleDir(context), versionCode)
    val metadataFile = File(bundleDir, "metadata.json")

    if (!bundleDir.exists()) {
        // mkdirs also creates missing parents. A false result here throws before any write is
        // tried.
        val mkdirSuccess = bundleDir.mkdirs()
        if (!mkdirSuccess) {
            OneKeyLog.error(TAG, "testWriteEmptyMetadataJson: failed to create dir: ${bundleDir.absolutePath}")
            throw Exception("Failed to create directory: ${bundleDir.absolutePath}")
        }
    }

    // JSONObject().toString(2) produces "{}", so the file ends up holding just those two bytes.
    val emptyJson = JSONObject()
    // FileOutputStream opens without append, so an existing metadata.json is truncated and
    // replaced. The use block closes the Sentry-wrapped stream even if the write throws.
    SentryFileOutputStream.Factory.create(FileOutputStream(metadataFile), metadataFile).use { writer ->
        writer.write(emptyJson.toString(2).toByteArray(Charsets.UTF_8))
        writer.flush()
    }

    OneKeyLog.info(TAG, "testWriteEmptyMetadataJson: created ${metadataFile.absolutePath}")
    return TestResult(true, "Created empty metadata.json: ${metadataFile.absolutePath}")
}
