/*
 * Turns CSS-style color strings into Android ARGB ints, returning the fallback for null, blank,
 * unrecognized or malformed input. Hex input may have 3, 6 or 8 digits, and rgb/rgba input has an
 * optional 0–1 alpha.
 */
package com.jalderix.nitro.perpdepthbar

import android.graphics.Color

object PerpColorParser {
  fun parse(value: String?, fallback: Int = 0): Int {
    val input = value?.trim().orEmpty()
    if (input.isEmpty()) return fallback

    // Color.parseColor throws IllegalArgumentException on non-hex digits, and this catch turns
    // that into the fallback.
    return try {
      when {
        input.startsWith("#") -> parseHex(input) ?: fallback
        input.startsWith("rgb", ignoreCase = true) -> parseRgb(input) ?: fallback
        else -> fallback
      }
    } catch (ignored: Exception) {
      fallback
    }
  }

  private fun parseHex(hex: String): Int? {
    val value = hex.substring(1)
    // Each digit is doubled, so "#f0a" becomes "ff00aa".
    val normalized = if (value.length == 3) {
      value.map { "$it$it" }.joinToString("")
    } else {
      value
    }

    return when (normalized.length) {
      6 -> Color.parseColor("#$normalized")
      // Reorders RRGGBBAA to the AARRGGBB that parseColor expects, so "#11223380" becomes
      // "#80112233".
      8 -> {
        val body = normalized.substring(0, 6)
        val alpha = normalized.substring(6, 8)
        Color.parseColor("#$alpha$body")
      }
      else -> null
    }
  }

  private fun parseRgb(value: String): Int? {
    val start = value.indexOf('(')
    val end = value.indexOf(')')
    if (start < 0 || end < 0 || end <= start) return null

    val parts = value.substring(start + 1, end).split(",").map { it.trim() }
    if (parts.size < 3) return null

    // Fractions are truncated, so "12.9" gives 12.
    val red = parts[0].toFloatOrNull()?.toInt() ?: return null
    val green = parts[1].toFloatOrNull()?.toInt() ?: return null
    val blue = parts[2].toFloatOrNull()?.toInt() ?: return null
    // An alpha of 0.5 gives 127, and an alpha that fails to parse counts as opaque.
    val alpha = if (parts.size >= 4) {
      ((parts[3].toFloatOrNull() ?: 1f) * 255f).toInt()
    } else {
      255
    }

    // Out-of-range channels are clamped, so 300 becomes 255.
    return Color.argb(
      alpha.coerceIn(0, 255),
      red.coerceIn(0, 255),
      green.coerceIn(0, 255),
      blue.coerceIn(0, 255)
    )
  }
}
