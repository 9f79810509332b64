/*
 * Abstract base for Kotlin implementations of the ReactNativeDeviceUtils hybrid object:
 * construction obtains a HybridData from the native initHybrid and passes it up to HybridObject,
 * and any later replacement arrives through updateNative. Subclasses supply every abstract method,
 * with asynchronous results wrapped in Promise. Spanning callbacks enter through the private
 * addSpanningChangedListener_cxx, which hands a Func_void_bool to the public abstract listener
 * method.
 */
package com.jalderix.nitro.reactnativedeviceutils

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise

/**
 * A Kotlin class representing the ReactNativeDeviceUtils HybridObject.
 * Implement this abstract class to create Kotlin-based instances of ReactNativeDeviceUtils.
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction",
  "unused",
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "SimpleRedundantLet",
  "LocalVariableName",
  "PropertyName",
  "PrivatePropertyName",
  "FunctionName",
  "ClassName"
)
abstract class HybridReactNativeDeviceUtilsSpec: HybridObject() {
  /**
   * Filled by the native initHybrid call during construction; it runs before the init block below
   * because Kotlin executes property initializers and init blocks in declaration order.
   */
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  init {
    // Pass this `HybridData` through up to the JNI side
    super.updateNative(mHybridData)
  }

  /**
   * Keeps the local field in step with the HybridData held by the superclass; dropping either
   * assignment would leave the two copies disagreeing.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Default implementation of `HybridObject.toString()`
  override fun toString(): String {
    return "[HybridObject ReactNativeDeviceUtils]"
  }

  // Methods
  @DoNotStrip
  @Keep
  abstract fun changeBackgroundColor(r: Double, g: Double, b: Double, a: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun getDeviceToken(): Promise<String?>

  @DoNotStrip
  @Keep
  abstract fun saveDeviceToken(token: String): Promise<Unit>

  @DoNotStrip
  @Keep
  abstract fun registerDeviceToken(): Promise<Boolean>

  @DoNotStrip
  @Keep
  abstract fun exitApp(): Unit

  @DoNotStrip
  @Keep
  abstract fun markBootSuccess(): Unit

  @DoNotStrip
  @Keep
  abstract fun getConsecutiveBootFailCount(): Promise<Double>

  @DoNotStrip
  @Keep
  abstract fun incrementConsecutiveBootFailCount(): Unit

  @DoNotStrip
  @Keep
  abstract fun setConsecutiveBootFailCount(count: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun getStartupTime(): Promise<Double>

  @DoNotStrip
  @Keep
  abstract fun getWindowRects(): Promise<Array<DualScreenInfoRect>>

  @DoNotStrip
  @Keep
  abstract fun getHingeBounds(): Promise<DualScreenInfoRect?>

  @DoNotStrip
  @Keep
  abstract fun isGooglePlayServicesAvailable(): Promise<GooglePlayServicesStatus?>

  @DoNotStrip
  @Keep
  abstract fun getCurrentWebViewPackageInfo(): Promise<WebViewPackageInfo?>

  @DoNotStrip
  @Keep
  abstract fun isSpanning(): Boolean

  /**
   * Returns a Double, and removeSpanningChangedListener takes a Double id; Listener pairs the same
   * two types.
   */
  @DoNotStrip
  @Keep
  abstract fun addSpanningChangedListener(callback: (Boolean) -> Unit): Double

  @DoNotStrip
  @Keep
  abstract fun removeSpanningChangedListener(id: Double): Unit

  @DoNotStrip
  @Keep
  abstract fun initEventListeners(): Unit

  abstract fun getAndroidChannel(): AndroidChannel

  abstract fun getInstallerPackageName(): InstallerPackageName

  /**
   * Is this [HybridReactNativeDeviceUtilsSpec] a dual screen device?
   */
  abstract fun isDualScreenDevice(): Boolean

  @DoNotStrip
  @Keep
  abstract fun getLaunchOptions(): Promise<LaunchOptions>

  @DoNotStrip
  @Keep
  abstract fun clearLaunchOptions(): Promise<Boolean>

  abstract fun setUserInterfaceStyle(style: UserInterfaceStyle): Unit

  @DoNotStrip
  @Keep
  abstract fun getAndClearRecoveryAction(): Promise<String?>

  /**
   * Takes the Func_void_bool interface type; since Func_void_bool extends (Boolean) -> Unit, it is
   * forwarded unchanged to the abstract method.
   */
  private fun addSpanningChangedListener_cxx(callback: Func_void_bool): Double {
    return addSpanningChangedListener(callback)
  }

  /**
   * Native function that creates the HybridData stored in mHybridData.
   */
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridReactNativeDeviceUtilsSpec"
  }
}
