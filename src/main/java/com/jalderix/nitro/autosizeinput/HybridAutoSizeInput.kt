/*
 * Builds a horizontal row of a prefix label, a text field and a suffix label as a Nitro view, with
 * its props set from JavaScript through the overridden properties. Each setter stores its value
 * and then re-applies what depends on it: the input type, typeface, background, margins or font
 * size, so props may arrive in any order. fitFont is rerun when the text, affixes, size limits,
 * multiline setting or the view's size change, and its size is applied to all three text views
 * alike. Text typed by the user is reported through onChangeText, while text set from JavaScript
 * is not.
 */
package com.jalderix.nitro.autosizeinput

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.react.uimanager.ThemedReactContext

/**
 * A one-line (or multiline) text input between a prefix and a suffix; the font shrinks from
 * fontSize towards minFontSize until prefix, text and suffix fit the width.
 */
class HybridAutoSizeInput(val context: ThemedReactContext) : HybridAutoSizeInputSpec() {
  val prefixView = TextView(context)
  val editText = EditText(context)
  val suffixView = TextView(context)
  /**
   * The new width is settled only after layout, so fitting is posted rather than run inside the
   * size change.
   */
  override val view = object : LinearLayout(context) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      super.onSizeChanged(w, h, oldw, oldh)
      post { fitFont() }
    }
  }.apply {
    orientation = LinearLayout.HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    addView(prefixView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    // Width 0 with weight 1 lets the field take the space that the prefix and suffix leave.
    addView(editText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    addView(suffixView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
  }

  /** Set while the text comes from JavaScript, so it is not echoed back through onChangeText. */
  private var settingText = false

  init {
    // With no background or padding of its own, the field shows the container's background and
    // border as the input's.
    editText.background = null
    editText.setPadding(0, 0, 0, 0)
    // The props are still null here, so the field starts as plain text input with suggestions off
    // and a single line.
    applyInputType()
    editText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        // fitFont runs on every change, whether typed or set from JavaScript.
        fitFont()
        if (!settingText) onChangeText?.invoke(s?.toString() ?: "")
      }
    })
    editText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onFocus?.invoke() else onBlur?.invoke() }
  }

  /**
   * A null, blank or unparsable color falls back instead of throwing.
   */
  private fun color(value: String?, fallback: Int): Int = try {
    if (value.isNullOrBlank()) fallback else Color.parseColor(value)
  } catch (e: IllegalArgumentException) {
    fallback
  }

  /**
   * Converts dp to whole pixels, truncating, and counts null as 0; for example, 8.0 at density
   * 2.75 gives 22.
   */
  private fun dp(value: Double?) = ((value ?: 0.0) * context.resources.displayMetrics.density).toInt()

  /** The largest size from fontSize down to minFontSize (in sp, steps of 0.5) at which all fits. */
  fun fitFont() {
    val max = (fontSize ?: DEFAULT_FONT_SIZE).toFloat()
    // Without minFontSize, min equals max and the font never shrinks; a min above max is lowered
    // to max.
    val min = (minFontSize ?: max.toDouble()).toFloat().coerceAtMost(max)
    // Before the first layout the width is 0, so the font is set to max without measuring.
    val available = view.width - view.paddingLeft - view.paddingRight
    val paint = Paint(editText.paint)
    // Empty text is measured as the placeholder instead, so the hint is made to fit as well.
    val content = (editText.text?.toString()?.takeIf { it.isNotEmpty() } ?: placeholder ?: "")
    var size = max
    // Multiline input wraps rather than shrinks, so it keeps the full size.
    if (available > 0 && multiline != true) {
      val margins = dp(prefixMarginRight) + dp(suffixMarginLeft)
      fun widthAt(sp: Float): Float {
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
        return paint.measureText((prefix ?: "") + content + (suffix ?: "")) + margins
      }
      // Steps down by 0.5 sp and never below min. With fontSize 16 and minFontSize 12 it tries 16,
      // 15.5 and so on, and stops at 12 even if the text is still too wide.
      while (size > min && widthAt(size) > available) size = maxOf(min, size - 0.5f)
    }
    for (text in listOf(prefixView, editText, suffixView)) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
  }

  private fun applyInputType() {
    // A null or unknown keyboardType gives plain text.
    var type = when (keyboardType) {
      "number-pad", "numeric" -> InputType.TYPE_CLASS_NUMBER
      "decimal-pad" -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
      "phone-pad" -> InputType.TYPE_CLASS_PHONE
      "email-address" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
      "url" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
      else -> InputType.TYPE_CLASS_TEXT
    }
    // The capitalization, correction and multiline flags apply only to the text class; number and
    // phone types ignore them.
    if (type and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT) {
      type = type or when (autoCapitalize) {
        "characters" -> InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        "words" -> InputType.TYPE_TEXT_FLAG_CAP_WORDS
        "sentences" -> InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        else -> 0
      }
      // Suggestions are switched off unless autoCorrect is true.
      type = type or (if (autoCorrect == true) InputType.TYPE_TEXT_FLAG_AUTO_CORRECT else InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
      if (multiline == true) type = type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }
    editText.inputType = type
    editText.isSingleLine = multiline != true
    // A null maxNumberOfLines leaves the previous maxLines in place.
    maxNumberOfLines?.let { editText.maxLines = it.toInt() }
  }

  private fun applyTypeface() {
    // "bold" or a numeric weight of 600 or more is bold; anything else, including text such as
    // "normal", counts as 400.
    val bold = fontWeight == "bold" || (fontWeight?.toIntOrNull() ?: 400) >= 600
    val typeface = Typeface.create(fontFamily, if (bold) Typeface.BOLD else Typeface.NORMAL)
    for (text in listOf(prefixView, editText, suffixView)) text.typeface = typeface
  }

  private fun applyBackground() {
    // A new drawable is built on each call, always with an 8 dp corner radius; the 1 dp gray
    // border is added only when showBorder is true.
    view.background = GradientDrawable().apply {
      setColor(color(inputBackgroundColor, Color.TRANSPARENT))
      if (showBorder == true) setStroke(dp(1.0), Color.GRAY)
      cornerRadius = dp(8.0).toFloat()
    }
  }

  override var autoCapitalize: String? = null
    set(value) { field = value; applyInputType() }
  override var autoCorrect: Boolean? = null
    set(value) { field = value; applyInputType() }
  override var contentAutoWidth: Boolean? = null
    set(value) {
      field = value
      // With contentAutoWidth, the field wraps its text instead of taking the remaining space.
      editText.layoutParams = if (value == true) LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
      else LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    }
  override var contentCentered: Boolean? = null
    set(value) { field = value; view.gravity = (if (value == true) Gravity.CENTER_HORIZONTAL else Gravity.START) or Gravity.CENTER_VERTICAL }
  override var editable: Boolean? = null
    set(value) { field = value; editText.isEnabled = value != false; editText.isFocusableInTouchMode = value != false }
  override var fontFamily: String? = null
    set(value) { field = value; applyTypeface() }
  override var fontSize: Double? = null
    set(value) { field = value; fitFont() }
  override var fontWeight: String? = null
    set(value) { field = value; applyTypeface() }
  override var inputBackgroundColor: String? = null
    set(value) { field = value; applyBackground() }
  override var keyboardType: String? = null
    set(value) { field = value; applyInputType() }
  override var maxNumberOfLines: Double? = null
    set(value) { field = value; applyInputType() }
  override var minFontSize: Double? = null
    set(value) { field = value; fitFont() }
  override var multiline: Boolean? = null
    set(value) { field = value; applyInputType(); fitFont() }
  override var onBlur: (() -> Unit)? = null
  override var onChangeText: ((text: String) -> Unit)? = null
  override var onFocus: (() -> Unit)? = null
  override var placeholder: String? = null
    set(value) { field = value; editText.hint = value; fitFont() }
  override var placeholderColor: String? = null
    set(value) { field = value; editText.setHintTextColor(color(value, Color.GRAY)) }
  override var prefix: String? = null
    set(value) { field = value; prefixView.text = value ?: ""; fitFont() }
  override var prefixColor: String? = null
    set(value) { field = value; prefixView.setTextColor(color(value, Color.BLACK)) }
  override var prefixMarginRight: Double? = null
    set(value) { field = value; (prefixView.layoutParams as LinearLayout.LayoutParams).rightMargin = dp(value); prefixView.requestLayout() }
  override var returnKeyType: String? = null
    set(value) {
      field = value
      editText.imeOptions = when (value) {
        "done" -> EditorInfo.IME_ACTION_DONE
        "go" -> EditorInfo.IME_ACTION_GO
        "next" -> EditorInfo.IME_ACTION_NEXT
        "search" -> EditorInfo.IME_ACTION_SEARCH
        "send" -> EditorInfo.IME_ACTION_SEND
        else -> EditorInfo.IME_ACTION_UNSPECIFIED
      }
    }
  override var selectionColor: String? = null
    set(value) { field = value; editText.highlightColor = color(value, editText.highlightColor) }
  override var showBorder: Boolean? = null
    set(value) { field = value; applyBackground() }
  override var suffix: String? = null
    set(value) { field = value; suffixView.text = value ?: ""; fitFont() }
  override var suffixColor: String? = null
    set(value) { field = value; suffixView.setTextColor(color(value, Color.BLACK)) }
  override var suffixMarginLeft: Double? = null
    set(value) { field = value; (suffixView.layoutParams as LinearLayout.LayoutParams).leftMargin = dp(value); suffixView.requestLayout() }
  override var text: String? = null
    set(value) {
      field = value
      // The field is rewritten only when the text differs, so a JavaScript echo of what the user
      // typed leaves the cursor alone.
      if (editText.text?.toString() != (value ?: "")) {
        settingText = true
        editText.setText(value ?: "")
        // After text is set from JavaScript, the cursor moves to its end.
        editText.setSelection(editText.text?.length ?: 0)
        settingText = false
      }
    }
  override var textAlign: String? = null
    set(value) {
      field = value
      editText.gravity = when (value) {
        "center" -> Gravity.CENTER_HORIZONTAL
        "right" -> Gravity.END
        else -> Gravity.START
      } or Gravity.CENTER_VERTICAL
    }
  override var textColor: String? = null
    set(value) { field = value; editText.setTextColor(color(value, Color.BLACK)) }

  override fun focus() {
    editText.requestFocus()
    // If the system gives no input method manager, only focus is requested.
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
  }

  /** Focus moves to the container, so it does not come straight back to the field. */
  override fun blur() {
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(editText.windowToken, 0)
    // Making the container focusable in touch mode lets it take the focus away from the field.
    view.isFocusableInTouchMode = true
    view.requestFocus()
  }

  companion object {
    private const val DEFAULT_FONT_SIZE = 16.0
  }
}
