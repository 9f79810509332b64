/*
 * Two download outcomes, each fixed to an integer value: COMPLETED is 0 and FALLBACK is 1.
 */
package com.jalderix.nitro.reactnativerangedownloader

@Suppress(
  "KotlinJniMissingFunction", "unused", "RedundantSuppression", "RedundantUnitReturnType",
  "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "LocalVariableName"
)
enum class RangeDownloadOutcome(val value: Int) {
  COMPLETED(0),
  FALLBACK(1);

}
