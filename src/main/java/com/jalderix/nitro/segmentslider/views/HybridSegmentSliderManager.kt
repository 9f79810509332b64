/*
 * Registers the slider with React Native as a view manager. It creates one HybridSegmentSlider per
 * native view and maps each view to its owner, so state updates reach the right instance.
 */
package com.jalderix.nitro.segmentslider.views

import android.view.View
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.segmentslider.HybridSegmentSlider

open class HybridSegmentSliderManager: SimpleViewManager<View>() {
  private val views = hashMapOf<View, HybridSegmentSlider>()

  override fun getName(): String = "SegmentSlider"

  override fun createViewInstance(reactContext: ThemedReactContext): View {
    val hybridView = HybridSegmentSlider(reactContext)
    val nativeView = hybridView.view
    views[nativeView] = hybridView
    return nativeView
  }

  override fun onDropViewInstance(view: View) {
    super.onDropViewInstance(view)
    views.remove(view)
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    // Dropped views are removed from the map, so an update for a dropped or unknown view throws
    // here.
    val hybridView = views[view] ?: throw Error("Couldn't find view $view in local views table!")

    hybridView.beforeUpdate()
    // Applies the props from the state wrapper between beforeUpdate and afterUpdate.
    HybridSegmentSliderStateUpdater.updateViewProps(hybridView, stateWrapper)
    hybridView.afterUpdate()

    return super.updateState(view, props, stateWrapper)
  }
}
