package com.jalderix.nitro.skeleton

import android.graphics.Color

// Default gradient colors
public val DEFAULT_GRADIENT_COLORS = intArrayOf(
  Color.rgb(210, 210, 210),  // Gray medium
  Color.rgb(235, 235, 235)   // Gray light
)
