/*
 * Declares a static JNI entry point that applies a StateWrapper to a HybridPerpSideRatioSpec view.
 */
package com.jalderix.nitro.perpdepthbar.views

import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.perpdepthbar.HybridPerpSideRatioSpec

class HybridPerpSideRatioStateUpdater {
  companion object {
    @JvmStatic
    external fun updateViewProps(view: HybridPerpSideRatioSpec, state: StateWrapper)
  }
}
