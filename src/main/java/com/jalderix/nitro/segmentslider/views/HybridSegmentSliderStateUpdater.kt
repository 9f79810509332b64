/*
 * Exposes a static native function that applies the props held in a React StateWrapper to a slider
 * spec.
 */
package com.jalderix.nitro.segmentslider.views

import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.segmentslider.HybridSegmentSliderSpec

class HybridSegmentSliderStateUpdater {
  companion object {
    @JvmStatic
    external fun updateViewProps(
      view: HybridSegmentSliderSpec,
      state: StateWrapper)
  }
}
