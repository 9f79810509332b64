package com.jalderix.nitro.reactnativeziparchive

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativeZipArchive HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativeZipArchive.
 */
@Suppress("KotlinJniMissingFunction", "PropertyName", "FunctionName")
abstract class HybridReactNativeZipArchiveSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridReactNativeZipArchiveSpec"
  }

  // Tracks the current C++ part of the hybrid object.
  private var mHybridData: HybridData = initHybrid()

  init {
    // Pass this `HybridData` through to it's base class,
        // to represent inheritance to JHybridObject on C++ side
    super.updateNative(mHybridData)
  }
  /**
   * Storing the new HybridData keeps this field pointing at the current C++ part, and the base
   * class is updated too, so both stay in step.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject ReactNativeZipArchive]"
  }

// Properties
  // No properties

// Methods
    @DoNotStrip
    @Keep
    abstract fun unzip(from: String, to: String): Promise<String>

    /**
     * These annotations keep each method from being stripped or renamed by code shrinking.
     */
    @DoNotStrip
    @Keep
    abstract fun zipFolder(from: String, to: String): Promise<String>

    @DoNotStrip
    @Keep
    abstract fun zipFiles(files: Array<String>, to: String): Promise<String>

    @DoNotStrip
    @Keep
    abstract fun getUncompressedSize(path: String): Promise<Double>

    @DoNotStrip
    @Keep
    abstract fun isPasswordProtected(file: String): Promise<Boolean>

    @DoNotStrip
    @Keep
    abstract fun unzipWithPassword(from: String, to: String, password: String): Promise<String>

  /**
   * Runs as a field initializer, before init and any subclass constructor body, so the native part
   * exists before init hands it to the base class.
   */
  private external fun initHybrid(): HybridData
}
