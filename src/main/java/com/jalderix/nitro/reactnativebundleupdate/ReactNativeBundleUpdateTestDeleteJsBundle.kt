/*
 * Deletes the compiled JS bundle file of one installed bundle version. A missing file gives a
 * false TestResult, while a failed delete throws.
 */
package com.jalderix.nitro.reactnativebundleupdate

import com.jalderix.nitro.nativelogger.OneKeyLog

import java.io.File

private const val TAG = "BundleUpdate"

internal suspend fun ReactNativeBundleUpdate.testDeleteJsBundle(
    appVersion: String,
    bundleVersion: String
): TestResult {
    OneKeyLog.info(TAG, "testDeleteJsBundle: appVersion=$appVersion, bundleVersion=$bundleVersion")
    // The version folder is named "<appVersion>-<bundleVersion>", so "1.2.0" and "7" give
    // "<bundleDir>/1.2.0-7/main.jsbundle.hbc".
    val versionCode = "$appVersion-$bundleVersion"
    val jsBundleFile = File(
        BundleUpdateStoreAndroid.getBundleDir(context),
        "$versionCode/main.jsbundle.hbc"
    )
    // A missing file is reported through the result rather than thrown, so callers can tell
    // "nothing to delete" from "delete failed".
    if (jsBundleFile.exists()) {
        val deleted = jsBundleFile.delete()
        if (deleted) {
            OneKeyLog.info(TAG, "testDeleteJsBundle: deleted ${jsBundleFile.absolutePath}")
            return TestResult(true, "Deleted jsBundle: ${jsBundleFile.absolutePath}")
        } else {
            OneKeyLog.error(TAG, "testDeleteJsBundle: failed to delete ${jsBundleFile.absolutePath}")
            throw Exception("Failed to delete jsBundle: ${jsBundleFile.absolutePath}")
        }
    } else {
        OneKeyLog.warn(TAG, "testDeleteJsBundle: file not found: ${jsBundleFile.absolutePath}")
        return TestResult(false, "jsBundle not found: ${jsBundleFile.absolutePath}")
    }
}
