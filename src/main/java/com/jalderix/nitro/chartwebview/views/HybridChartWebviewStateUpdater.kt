/*
 * Holds one static native method that applies a React StateWrapper to a chart webview spec. The
 * JVM throws UnsatisfiedLinkError if it is called before its native side is registered.
 */
package com.jalderix.nitro.chartwebview.views

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.chartwebview.HybridChartWebviewSpec

@DoNotStrip
@Keep
class HybridChartWebviewStateUpdater {
  companion object {
    @JvmStatic
    @DoNotStrip
    external fun updateViewProps(view: HybridChartWebviewSpec, state: StateWrapper)
  }
}
