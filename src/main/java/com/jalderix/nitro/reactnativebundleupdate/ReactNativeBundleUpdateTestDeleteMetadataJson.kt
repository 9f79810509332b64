/*
 * Deletes metadata.json from one bundle version's folder. The result is true when the file was
 * removed and false when it was absent, and the function throws when File.delete reports failure.
 */
package com.jalderix.nitro.reactnativebundleupdate

import com.jalderix.nitro.nativelogger.OneKeyLog

import java.io.File

private const val TAG = "BundleUpdate"

internal suspend fun ReactNativeBundleUpdate.testDeleteMetadataJson(
    appVersion: String,
    bundleVersion: String
): TestResult {
    OneKeyLog.info(TAG, "testDeleteMetadataJson: appVersion=$appVersion, bundleVersion=$bundleVersion")
    val versionCode = "$appVersion-$bundleVersion"
    // The path is built in two steps, so "1.2.0" and "7" give "<bundleDir>/1.2.0-7/metadata.json".
    val metadataFile = File(
        File(
            BundleUpdateStoreAndroid.getBundleDir(context),
            versionCode
        ),
        "metadata.json"
    )
    if (metadataFile.exists()) {
        val deleted = metadataFile.delete()
        if (deleted) {
            OneKeyLog.info(TAG, "testDeleteMetadataJson: deleted ${metadataFile.absolutePath}")
            return TestResult(true, "Deleted metadata.json: ${metadataFile.absolutePath}")
        } else {
            OneKeyLog.error(TAG, "testDeleteMetadataJson: failed to delete ${metadataFile.absolutePath}")
            throw Exception("Failed to delete metadata.json: ${metadataFile.absolutePath}")
        }
    } else {
        OneKeyLog.warn(TAG, "testDeleteMetadataJson: file not found: ${metadataFile.absolutePath}")
        return TestResult(false, "metadata.json not found: ${metadataFile.absolutePath}")
    }
}
