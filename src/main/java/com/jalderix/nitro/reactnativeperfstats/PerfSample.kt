package com.jalderix.nitro.reactnativeperfstats

/**
 * A single performance sample. Native code creates instances through
 * the private `fromCpp` factory.
 */
data class PerfSample(
  val cpu: Double,
  val rss: Double,
  val uiFps: Double,
  val jsFps: Double,
  val timestamp: Double,
) {
  private companion object {
    /**
     * JvmStatic emits a static method on PerfSample, so native code needs no companion instance.
     */
    @JvmStatic
    fun fromCpp(
      cpu: Double,
      rss: Double,
      uiFps: Double,
      jsFps: Double,
      timestamp: Double,
    ): PerfSample = PerfSample(cpu, rss, uiFps, jsFps, timestamp)
  }
}
