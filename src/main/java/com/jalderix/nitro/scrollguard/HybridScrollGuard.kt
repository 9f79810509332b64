/*
 * Backs the ScrollGuard hybrid view with a ScrollGuardFrameLayout and passes each direction
 * assignment on to that layout.
 */
package com.jalderix.nitro.scrollguard

import android.view.View
import com.facebook.react.uimanager.ThemedReactContext

class HybridScrollGuard(
  val context: ThemedReactContext
) : HybridScrollGuardSpec() {
  override val view: View = ScrollGuardFrameLayout(context)

  /**
   * The initial value is stored without running the setter, so only later assignments reach the
   * layout.
   */
  override var direction: ScrollGuardDirection? = ScrollGuardDirection.HORIZONTAL
    set(value) {
      field = value
      // A missing direction falls back to horizontal guarding
      (view as ScrollGuardFrameLayout).setGuardDirection(value ?: ScrollGuardDirection.HORIZONTAL)
    }
}
