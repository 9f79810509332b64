/*
 * Static native hook that copies props from a React state wrapper onto a HybridScrollGuardSpec
 * view.
 */
package com.jalderix.nitro.scrollguard.views

import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.scrollguard.HybridScrollGuardSpec
import kotlin.jvm.JvmStatic

class HybridScrollGuardStateUpdater {
  companion object {
    @JvmStatic
    external fun updateViewProps(view: HybridScrollGuardSpec, state: StateWrapper);
  }
}
