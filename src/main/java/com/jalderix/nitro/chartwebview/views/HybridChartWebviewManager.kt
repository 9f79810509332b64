/*
 * Registers a React Native view manager named ChartWebview that builds a HybridChartWebview for
 * each new view and hands React that object's view. A map links each view back to its owner. On a
 * state update, the owner's beforeUpdate and afterUpdate wrap the native call that applies the new
 * state.
 */
package com.jalderix.nitro.chartwebview.views

import android.view.View
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.chartwebview.HybridChartWebview

@DoNotStrip
open class HybridChartWebviewManager: SimpleViewManager<View>() {
  /**
   * Entries are added in createViewInstance and removed in onDropViewInstance, so a view is found
   * only between those two calls.
   */
  private val views = HashMap<View, HybridChartWebview>()

  override fun getName(): String {
    return "ChartWebview"
  }

  override fun createViewInstance(reactContext: ThemedReactContext): View {
    val webview = HybridChartWebview(reactContext)
    val view = webview.view
    views[view] = webview
    return view
  }

  override fun onDropViewInstance(view: View) {
    super.onDropViewInstance(view)
    views.remove(view)
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    // Throws for a view that was already dropped or was never created by this manager.
    val webview = views[view] ?: throw Error("Couldn't find view $view in local views table!")
    webview.beforeUpdate()
    HybridChartWebviewStateUpdater.updateViewProps(webview, stateWrapper)
    webview.afterUpdate()
    return super.updateState(view, props, stateWrapper)
  }
}
