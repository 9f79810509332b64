package com.jalderix.nitro.nativelogger

import com.facebook.jni.HybridData
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the NativeLogger HybridObject.
 * Implement this abstract class to create Kotlin-based instances of NativeLogger.
 */
@Suppress("KotlinJniMissingFunction")
abstract class HybridNativeLoggerSpec: HybridObject() {
  companion object {
    protected const val TAG = "HybridNativeLoggerSpec"
  }

  private lateinit var mHybridData: HybridData

  /**
   * Creates the C++ counterpart on construction; the native library must already be loaded for
   * this external call to link.
   */
  init {
    mHybridData = initHybrid()
    super.updateNative(mHybridData)
  }

  /**
   * Keeps the held reference in step with the base class.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject NativeLogger]"
  }

  // HybridObject C++ constructor
  private external fun initHybrid(): HybridData

  // Methods
  abstract fun write(level: Double, msg: String): Unit
  abstract fun getLogFilePaths(): Promise<Array<String>>
  abstract fun deleteLogFiles(): Promise<Unit>
  abstract fun getLogDirectory(): String
  abstract fun flushPendingRepeat(): Unit
}
