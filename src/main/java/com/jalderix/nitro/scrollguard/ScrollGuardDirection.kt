package com.jalderix.nitro.scrollguard

/**
 * Represents the `ScrollGuardDirection` enum, with a numeric value per entry.
 */
enum class ScrollGuardDirection(val value: Int) {
  /**
   * Each entry carries an explicit number, so reordering entries does not change value.
   */
  HORIZONTAL(0),
  VERTICAL(1),
  BOTH(2)
}
