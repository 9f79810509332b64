/*
 * Provides the React Native view manager registered as "PerpDepthBars", which backs each native
 * view with a HybridPerpDepthBars object. The views map links each view to its hybrid object from
 * creation until it is dropped. This lets state updates find the object and apply props between
 * the beforeUpdate and afterUpdate calls.
 */
package com.jalderix.nitro.perpdepthbar.views

import android.view.View
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.perpdepthbar.HybridPerpDepthBars

open class HybridPerpDepthBarsManager: SimpleViewManager<View>() {
  private val views = HashMap<View, HybridPerpDepthBars>()

  override fun getName(): String = "PerpDepthBars"
  
  override fun createViewInstance(reactContext: ThemedReactContext): View {
    // Create Hybrid Object
    val hybridView = HybridPerpDepthBars(reactContext)

    // Get View from Hybrid Object
    val view = hybridView.view
    views[view] = hybridView
    return view
  }

  override fun onDropViewInstance(view: View) {
    super.onDropViewInstance(view)
    views.remove(view)
  }

  @Suppress("UNCHECKED_CAST")
  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    // A view that this manager did not create, or one already dropped, has no entry and fails here
    // with an Error.
    val hybridView = views[view] ?: throw Error("Couldn't find view $view in local views table!")

    // Update all props
    hybridView.beforeUpdate()
    // Props come from the state wrapper and are applied natively; the ReactStylesDiffMap is only
    // forwarded to super.
    HybridPerpDepthBarsStateUpdater.updateViewProps(hybridView, stateWrapper)
    hybridView.afterUpdate()

    return super.updateState(view, props, stateWrapper)
  }
}
