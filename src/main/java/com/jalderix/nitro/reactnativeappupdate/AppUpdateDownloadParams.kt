/*
 * Holds the download URL, notification title and file size as an immutable value type. Native code
 * builds it through the private static fromCpp, which only forwards its arguments.
 */
package com.jalderix.nitro.reactnativeappupdate

/**
 * Represents the JavaScript object/struct "AppUpdateDownloadParams".
 */
data class AppUpdateDownloadParams(val downloadUrl: String, val notificationTitle: String, val fileSize: Double) {
  private companion object {
    /**
     * Constructor called from C++
     */
    @JvmStatic
    private fun fromCpp(downloadUrl: String, notificationTitle: String, fileSize: Double): AppUpdateDownloadParams {
      return AppUpdateDownloadParams(downloadUrl, notificationTitle, fileSize)
    }
  }
}
