/*
 * Defines the abstract Kotlin side of the AutoSizeInput hybrid view: subclasses supply every
 * property plus focus and blur, while this base class binds itself to a native peer. The init
 * block creates that peer through initHybrid and hands it to HybridView.updateNative. Any later
 * HybridData arrives through the overridden updateNative, which keeps the private field in step.
 * Callback properties reach native code through private _cxx accessors. On read, these wrap Kotlin
 * lambdas in Java-side function objects. On write, they store native function objects directly.
 */
package com.jalderix.nitro.autosizeinput

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.views.HybridView

/**
 * A Kotlin class representing the AutoSizeInput HybridObject.
 * Implement this abstract class to create Kotlin-based instances of AutoSizeInput.
 */
@DoNotStrip
@Keep
@Suppress(
  "KotlinJniMissingFunction", "PropertyName", "RedundantSuppression", "RedundantUnitReturnType", "unused",
   "ReplaceJavaStaticMethodWithKotlinAnalog")
abstract class HybridAutoSizeInputSpec(): HybridView() {
  @DoNotStrip
  @Keep
  private var mHybridData: HybridData

  /**
   * Base-class init runs before any subclass initializer, so the native peer exists before
   * subclass properties are set.
   */
  init {
    mHybridData = initHybrid()
    super.updateNative(mHybridData)
  }

  /**
   * Stores the new peer before delegating, so mHybridData and the superclass hold the same
   * HybridData.
   */
  override fun updateNative(hybridData: HybridData) {
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  override fun toString(): String {
    return "[HybridObject AutoSizeInput]"
  }

  private external fun initHybrid(): HybridData

  // Properties
  abstract var autoCapitalize: String?
  
  abstract var autoCorrect: Boolean?
  
  abstract var contentAutoWidth: Boolean?
  
  abstract var contentCentered: Boolean?
  
  abstract var editable: Boolean?
  
  abstract var fontFamily: String?
  
  abstract var fontSize: Double?
  
  abstract var fontWeight: String?
  
  abstract var inputBackgroundColor: String?
  
  abstract var keyboardType: String?
  
  abstract var maxNumberOfLines: Double?
  
  abstract var minFontSize: Double?
  
  abstract var multiline: Boolean?
  
  abstract var onBlur: (() -> Unit)?
  @DoNotStrip
  @Keep
  private fun getOnBlur_cxx(): Func_void? {
    val __result = this.onBlur
    // A null callback stays null across the bridge instead of being wrapped.
    if (__result == null) {
      return null
    }
    return Func_void_java(__result)
  }
  @DoNotStrip
  @Keep
  private fun setOnBlur_cxx(value: Func_void?) {
    // Func_void already is a () -> Unit, so the native function object is stored without
    // adaptation.
    this.onBlur = value
  }
  
  abstract var onChangeText: ((text: String) -> Unit)?
  @DoNotStrip
  @Keep
  private fun getOnChangeText_cxx(): Func_void_std__string? {
    val __result = this.onChangeText
    if (__result == null) {
      return null
    }
    return Func_void_std__string_java(__result)
  }
  @DoNotStrip
  @Keep
  private fun setOnChangeText_cxx(value: Func_void_std__string?) {
    this.onChangeText = value
  }
  
  abstract var onFocus: (() -> Unit)?
  @DoNotStrip
  @Keep
  private fun getOnFocus_cxx(): Func_void? {
    val __result = this.onFocus
    if (__result == null) {
      return null
    }
    return Func_void_java(__result)
  }
  @DoNotStrip
  @Keep
  private fun setOnFocus_cxx(value: Func_void?) {
    this.onFocus = value
  }
  
  abstract var placeholder: String?
  
  abstract var placeholderColor: String?
  
  abstract var prefix: String?
  
  abstract var prefixColor: String?
  
  abstract var prefixMarginRight: Double?
  
  abstract var returnKeyType: String?
  
  abstract var selectionColor: String?
  
  abstract var showBorder: Boolean?
  
  abstract var suffix: String?
  
  abstract var suffixColor: String?
  
  abstract var suffixMarginLeft: Double?
  
  abstract var text: String?
  
  abstract var textAlign: String?
  
  abstract var textColor: String?
  
  // Methods
  abstract fun blur(): Unit
  
  abstract fun focus(): Unit
  
  companion object {
    protected const val TAG = "HybridAutoSizeInputSpec"
  }
}
