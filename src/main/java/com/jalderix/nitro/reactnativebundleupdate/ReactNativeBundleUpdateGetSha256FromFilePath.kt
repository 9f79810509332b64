/*
 * Returns the SHA-256 of a file, but only after checking that the file's canonical path lies
 * inside the bundle directory or the download bundle directory. Paths outside both throw an
 * exception. An empty path and a failed hash both return an empty string.
 */
package com.jalderix.nitro.reactnativebundleupdate

import com.jalderix.nitro.nativelogger.OneKeyLog

import java.io.File

private const val TAG = "BundleUpdate"

/** True if [path] is [dir] itself or lies inside it. */
private fun isInsideDir(path: String, dir: String): Boolean =
    path == dir || path.startsWith(dir + File.separator)

internal suspend fun ReactNativeBundleUpdate.getSha256FromFilePath(filePath: String): String {
    OneKeyLog.info(TAG, "getSha256FromFilePath: filePath=$filePath")
    if (filePath.isEmpty()) {
        OneKeyLog.warn(TAG, "getSha256FromFilePath: empty filePath")
        return ""
    }
    // Canonicalising resolves ".." segments and symlinks before the prefix check, so
    // "<bundleDir>/../x" becomes the parent's "x" and is rejected.
    val canonicalPath = File(filePath).canonicalPath
    // Both allowed directories are canonicalised too, so they are compared in the same form as the
    // candidate path.
    val allowedBundleDir = File(BundleUpdateStoreAndroid.getBundleDir(context)).canonicalPath
    val allowedDownloadDir =
        File(BundleUpdateStoreAndroid.getDownloadBundleDir(context)).canonicalPath
    // Only files inside the bundle or download directories may be hashed.
    if (!isInsideDir(canonicalPath, allowedBundleDir) &&
        !isInsideDir(canonicalPath, allowedDownloadDir)
    ) {
        OneKeyLog.error(TAG, "getSha256FromFilePath: path outside allowed directories: $canonicalPath")
        throw Exception("File path outside allowed bundle directories")
    }
    // A null result from calculateSHA256 becomes "", the same value the empty-path case returns.
    val sha256 = BundleUpdateStoreAndroid.calculateSHA256(filePath) ?: ""
    OneKeyLog.info(TAG, "getSha256FromFilePath: sha256=${if (sha256.isEmpty()) "(empty)" else sha256.take(16) + "..."}")
    return sha256
}
