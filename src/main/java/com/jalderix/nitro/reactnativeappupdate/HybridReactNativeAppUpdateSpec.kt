/*
 * Abstract base for the app-update object shared with native code. Subclasses implement listener
 * registration and the download, verify, install and cache steps, and the asynchronous steps
 * return a Promise. Construction calls the external initHybrid, keeps the returned HybridData and
 * hands it to HybridObject through updateNative. Native callers reach addDownloadListener through
 * the private addDownloadListener_cxx bridge, which receives a Func_void_DownloadEvent.
 */
package com.jalderix.nitro.reactnativeappupdate

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativeAppUpdate HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativeAppUpdate.
 */
@DoNotStrip
@Keep
@Suppress("KotlinJniMissingFunction", "unused", "RedundantSuppression")
abstract class HybridReactNativeAppUpdateSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridReactNativeAppUpdateSpec"
  }

  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  override fun updateNative(hybridData: HybridData) {
    // Stores the handle first, so this field and the base class hold the same handle.
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject ReactNativeAppUpdate]"
  }

  // Methods
  @DoNotStrip
  @Keep
  abstract fun addDownloadListener(callback: (event: DownloadEvent) -> Unit): Double
  @DoNotStrip
  @Keep
  abstract fun removeDownloadListener(id: Double): Unit
  @DoNotStrip
  @Keep
  abstract fun downloadAPK(params: AppUpdateDownloadParams): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun downloadASC(params: AppUpdateFileParams): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun verifyAPK(params: AppUpdateFileParams): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun verifyASC(params: AppUpdateFileParams): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun installAPK(params: AppUpdateFileParams): Promise<Unit>
  @DoNotStrip
  @Keep
  abstract fun testVerification(): Promise<Boolean>
  @DoNotStrip
  @Keep
  abstract fun testSkipVerification(): Promise<Boolean>
  @DoNotStrip
  @Keep
  abstract fun isSkipGpgVerificationAllowed(): Boolean
  @DoNotStrip
  @Keep
  abstract fun clearCache(): Promise<Unit>

  /**
   * No wrapping is needed, because Func_void_DownloadEvent already extends (DownloadEvent) ->
   * Unit.
   */
  private fun addDownloadListener_cxx(callback: Func_void_DownloadEvent): Double {
    // pass-through
    return addDownloadListener(callback)
  }

  private external fun initHybrid(): HybridData
}
