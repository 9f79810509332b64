/*
 * Turns a color string into an Android ARGB int, choosing the hex branch or the rgb()/rgba()
 * branch by prefix. It returns the fallback for blank, unknown or unparseable input, including
 * when parsing throws.
 */
package com.jalderix.nitro.segmentslider

import android.graphics.Color

/**
 * Shared multi-format color parser.
 * Supports: #RGB, #RRGGBB, #RRGGBBAA, rgb(r,g,b), rgba(r,g,b,a)
 */
object SegmentSliderColorParser {

  fun parse(value: String?, fallback: Int = Color.TRANSPARENT): Int {
    val str = value?.trim() ?: ""
    if (str.isEmpty()) return fallback

    return try {
      when {
        str.startsWith("#") -> {
          parseHex(str) ?: fallback
        }
        str.startsWith("rgb", ignoreCase = true) -> {
          parseRgb(str) ?: fallback
        }
        else -> fallback
      }
    } catch (_: Exception) {
      fallback
    }
  }

  private fun parseHex(hex: String): Int? {
    var cleaned = hex.substring(1) // Remove #

    // Expand 3-char (#RGB -> #RRGGBB)
    if (cleaned.length == 3) {
      // Doubles each digit, so "abc" becomes "aabbcc"; four-digit input keeps length 4 and yields
      // null.
      cleaned = cleaned.map { "$it$it" }.joinToString("")
    }

    return when (cleaned.length) {
      6 -> Color.parseColor("#$cleaned")
      8 -> {
        // RRGGBBAA -> AARRGGBB for Android
        val r = cleaned.substring(0, 6)
        val a = cleaned.substring(6, 8)
        // For example, "11223380" gives r="112233" and a="80", and parses "#80112233".
        Color.parseColor("#$a$r")
      }
      else -> null
    }
  }

  private fun parseRgb(value: String): Int? {
    val open = value.indexOf('(')
    val close = value.indexOf(')')
    if (open < 0 || close < 0 || close <= open) return null

    val parts = value.substring(open + 1, close).split(",").map { it.trim() }
    if (parts.size < 3) return null

    val r = parts[0].toFloatOrNull()?.toInt() ?: return null
    val g = parts[1].toFloatOrNull()?.toInt() ?: return null
    val b = parts[2].toFloatOrNull()?.toInt() ?: return null
    // Alpha is read on a 0 to 1 scale and multiplied by 255, so 0.5 gives 127; a non-numeric alpha
    // counts as 1 and gives 255.
    val a = if (parts.size >= 4) {
      ((parts[3].toFloatOrNull() ?: 1f) * 255).toInt()
    } else {
      255
    }

    // Each channel is truncated from a float and then clamped, so rgb(300, 10.7, -4) yields 255,
    // 10 and 0.
    return Color.argb(a.coerceIn(0, 255), r.coerceIn(0, 255), g.coerceIn(0, 255), b.coerceIn(0, 255))
  }
}
