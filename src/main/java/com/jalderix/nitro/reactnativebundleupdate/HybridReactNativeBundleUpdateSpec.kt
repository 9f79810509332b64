/*
 * Declares the Kotlin side of a hybrid object whose behaviour a subclass supplies, with one
 * abstract method per bundle, signature-file, version or test operation. Construction takes a
 * native HybridData handle from initHybrid and passes it to the HybridObject base. Later handles
 * that arrive through updateNative are copied into the private field. Most methods return a
 * Promise. A few path and flag getters answer synchronously. A private, kept bridge takes download
 * callbacks in their wrapper type and hands them to addDownloadListener.
 */
package com.jalderix.nitro.reactnativebundleupdate

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativeBundleUpdate HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativeBundleUpdate.
 */
@DoNotStrip
@Keep
@Suppress("RedundantSuppression", "KotlinJniMissingFunction", "unused", "RedundantVisibilityModifier", "RedundantUnitReturnType", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName")
abstract class HybridReactNativeBundleUpdateSpec: HybridObject() {
  /**
   * This is set from initHybrid before the init block below runs, because Kotlin runs property
   * initializers and init blocks in source order.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    super.updateNative(mHybridData)
  }

  /**
   * Stores each new handle in mHybridData before forwarding it, so the field and the base class
   * hold the same handle after a swap.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Methods
  @DoNotStrip
  @Keep
  abstract fun downloadBundle(params: BundleDownloadParams): Promise<BundleDownloadResult>

  @DoNotStrip
  @Keep
  abstract fun installBundle(params: BundleInstallParams): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun verifyBundle(params: BundleVerifyParams): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun setCurrentUpdateBundleData(params: BundleSwitchParams): Promise<Unit>

  /**
   * Promise and plain forms are declared side by side for the JS bundle, background bundle and web
   * embed paths.
   */
  @DoNotStrip
  @Keep
  abstract fun getJsBundlePathAsync(): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun getJsBundlePath(): String

  @DoNotStrip
  @Keep
  abstract fun getBackgroundJsBundlePath(): String

  @DoNotStrip
  @Keep
  abstract fun getBackgroundJsBundlePathAsync(): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun getWebEmbedPathAsync(): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun getWebEmbedPath(): String

  @DoNotStrip
  @Keep
  abstract fun getFallbackUpdateBundleData(): Promise<Array<FallbackBundleInfo>>

  /**
   * Returns a Double, the same type removeDownloadListener takes as its id.
   */
  @DoNotStrip
  @Keep
  abstract fun addDownloadListener(callback: (event: BundleDownloadEvent) -> Unit): Double

  @DoNotStrip
  @Keep
  abstract fun removeDownloadListener(id: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun getNativeAppVersion(): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun getNativeBuildNumber(): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun getSha256FromFilePath(filePath: String): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun resetToBuiltInBundle(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun getBuiltinBundleVersion(): Promise<String>

  @DoNotStrip
  @Keep
  abstract fun listLocalBundles(): Promise<Array<LocalBundleInfo>>

  @DoNotStrip
  @Keep
  abstract fun clearBundle(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun clearDownload(): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun isBundleExists(appVersion: String, bundleVersion: String): Promise<Boolean>

  @DoNotStrip
  @Keep
  abstract fun verifyExtractedBundle(appVersion: String, bundleVersion: String): Promise<Unit>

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
  abstract fun clearAllJSBundleData(): Promise<TestResult>

  @DoNotStrip
  @Keep
  abstract fun downloadBundleASC(params: BundleDownloadASCParams): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun verifyBundleASC(params: BundleVerifyASCParams): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun listAscFiles(): Promise<Array<AscFileInfo>>

  @DoNotStrip
  @Keep
  abstract fun testDeleteJsBundle(appVersion: String, bundleVersion: String): Promise<TestResult>

  @DoNotStrip
  @Keep
  abstract fun testDeleteJsRuntimeDir(appVersion: String, bundleVersion: String): Promise<TestResult>

  @DoNotStrip
  @Keep
  abstract fun testWriteEmptyMetadataJson(appVersion: String, bundleVersion: String): Promise<TestResult>

  @DoNotStrip
  @Keep
  abstract fun testDeleteMetadataJson(appVersion: String, bundleVersion: String): Promise<TestResult>

  private external fun initHybrid(): HybridData

  override fun toString(): String {
    return "[HybridObject ReactNativeBundleUpdate]"
  }

  /**
   * Nothing in Kotlin calls this private method, but it is kept. Func_void_BundleDownloadEvent
   * extends (BundleDownloadEvent) -> Unit, so the wrapper passes straight to addDownloadListener,
   * and the Double it returns comes back unchanged.
   */
  @DoNotStrip
  @Keep
  private fun addDownloadListener_cxx(callback: Func_void_BundleDownloadEvent): Double {
    return this.addDownloadListener(callback)
  }

  /**
   * Protected in the companion, so only this class and its subclasses can read this tag.
   */
  companion object {
    protected const val TAG = "HybridReactNativeBundleUpdateSpec"
  }
}
