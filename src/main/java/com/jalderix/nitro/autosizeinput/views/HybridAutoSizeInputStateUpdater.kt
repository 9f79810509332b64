package com.jalderix.nitro.autosizeinput.views

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.autosizeinput.HybridAutoSizeInputSpec

/**
 * A class implementing state updating methods for HybridAutoSizeInput.
 */
@DoNotStrip
@Keep
class HybridAutoSizeInputStateUpdater {
  /**
   * Implemented in native code. Reads props from the given state and applies them to the view's
   * properties.
   */
  companion object {
    /**
     * Updates the view's props from the given state.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    external fun updateViewProps(view: HybridAutoSizeInputSpec, state: StateWrapper)
  }
}
