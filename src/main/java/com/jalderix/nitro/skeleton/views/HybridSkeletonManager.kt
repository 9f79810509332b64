/*
 * Connects React Native to HybridSkeleton instances. Each created view is stored in a map keyed by
 * its Android View and removed when React drops it. On every state update the view is looked up,
 * and the state wrapper goes to the native updater between the view's beforeUpdate and afterUpdate
 * calls.
 */
package com.jalderix.nitro.skeleton.views

import android.view.View
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.skeleton.HybridSkeleton

/**
 * Represents the React Native View Manager for a [HybridSkeletonSpec].
 */
open class HybridSkeletonManager: SimpleViewManager<View>() {

  private val views = HashMap<View, HybridSkeleton>()

  override fun createViewInstance(reactContext: ThemedReactContext): View {
    val hybridView = HybridSkeleton(reactContext)
    val view = hybridView.view
    views[view] = hybridView
    return view
  }

  override fun getName(): String {
    return "Skeleton"
  }

  override fun onDropViewInstance(view: View) {
    super.onDropViewInstance(view)
    views.remove(view)
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    // If the view is not in the map, because it was never created here or was already dropped, the
    // update ends with an Error.
    val hybridView = views[view] ?: throw Error("Couldn't find view $view in local views table!")
    hybridView.beforeUpdate()
    HybridSkeletonStateUpdater.updateViewProps(hybridView, stateWrapper)
    hybridView.afterUpdate()
    return super.updateState(view, props, stateWrapper)
  }
}
