package com.jalderix.nitro.reactnativeappupdate

/**
 * Represents the JavaScript object/struct "AppUpdateFileParams".
 */
data class AppUpdateFileParams(val downloadUrl: String) {
  /**
   * Same pattern: a static fromCpp for C++ that wraps the constructor.
   */
  private companion object {
    /**
     * Constructor called from C++
     */
    @JvmStatic
    private fun fromCpp(downloadUrl: String): AppUpdateFileParams {
      return AppUpdateFileParams(downloadUrl)
    }
  }
}
