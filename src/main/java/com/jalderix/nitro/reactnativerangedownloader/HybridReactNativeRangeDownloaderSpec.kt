/*
 * Declares the contract a Kotlin downloader must fulfil: reporting a downloads directory,
 * registering and removing event listeners by numeric id, discarding artifacts and running a
 * download, the last two returning promises. Construction obtains a native handle from initHybrid
 * and passes it to the base class. Any later handle swap goes through updateNative so this class
 * and its base hold the same handle.
 */
package com.jalderix.nitro.reactnativerangedownloader

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativeRangeDownloader HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativeRangeDownloader.
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction", "unused",
  "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet",
  "LocalVariableName", "PropertyName", "PropertyName"
)
abstract class HybridReactNativeRangeDownloaderSpec: HybridObject() {
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  /**
   * Stores the new handle here before forwarding it, so the field never lags the base class.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  companion object {
    protected const val TAG = "HybridReactNativeRangeDownloaderSpec"
  }

  // Properties

  abstract fun getDownloadsDir(): String

  // Methods

  abstract fun addDownloadListener(callback: (RangeDownloadEvent) -> Unit): Double
  /**
   * Hands the callback object straight to the lambda-based method and returns its listener id
   * unchanged.
   */
  private fun addDownloadListener_cxx(callback: Func_void_RangeDownloadEvent): Double {
    return this.addDownloadListener(callback)
  }
  abstract fun removeDownloadListener(id: Double): Unit
  abstract fun discardArtifacts(channel: DownloadChannel, taskId: String, destFilePath: String): Promise<Unit>
  abstract fun download(params: RangeDownloadParams): Promise<RangeDownloadResult>

  override fun toString(): String {
    return "[HybridObject ReactNativeRangeDownloader]"
  }

  private external fun initHybrid(): HybridData
}
