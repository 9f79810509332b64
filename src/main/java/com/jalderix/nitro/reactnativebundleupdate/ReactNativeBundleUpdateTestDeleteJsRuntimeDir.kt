/*
 * Removes the whole "<appVersion>-<bundleVersion>" folder under the bundle directory with
 * BundleUpdateStoreAndroid.deleteDir. It returns true when the folder is gone, returns false when
 * it was never there, and throws when it survives the delete.
 */
package com.jalderix.nitro.reactnativebundleupdate

import com.jalderix.nitro.nativelogger.OneKeyLog

import java.io.File

private const val TAG = "BundleUpdate"

internal suspend fun ReactNativeBundleUpdate.testDeleteJsRuntimeDir(
    appVersion: String,
    bundleVersion: String
): TestResult {
    OneKeyLog.info(TAG, "testDeleteJsRuntimeDir: appVersion=$appVersion, bundleVersion=$bundleVersion")
    val versionCode = "$appVersion-$bundleVersion"
    val jsRuntimeDir = File(
        BundleUpdateStoreAndroid.getBundleDir(context),
        versionCode
    )
    if (jsRuntimeDir.exists()) {
        // Success is not taken from deleteDir. It is judged by checking again whether the folder
        // exists, so a partly deleted tree that still exists counts as a failure.
        BundleUpdateStoreAndroid.deleteDir(jsRuntimeDir)
        if (!jsRuntimeDir.exists()) {
            OneKeyLog.info(TAG, "testDeleteJsRuntimeDir: deleted ${jsRuntimeDir.absolutePath}")
            return TestResult(true, "Deleted js runtime directory: ${jsRuntimeDir.absolutePath}")
        } else {
            OneKeyLog.error(TAG, "testDeleteJsRuntimeDir: failed to delete ${jsRuntimeDir.absolutePath}")
            throw Exception("Failed to delete js runtime directory: ${jsRuntimeDir.absolutePath}")
        }
    } else {
        OneKeyLog.warn(TAG, "testDeleteJsRuntimeDir: directory not found: ${jsRuntimeDir.absolutePath}")
        return TestResult(false, "js runtime directory not found: ${jsRuntimeDir.absolutePath}")
    }
}
