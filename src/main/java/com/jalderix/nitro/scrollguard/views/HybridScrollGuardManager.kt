/*
 * Creates a HybridScrollGuard for each "ScrollGuard" view and remembers it by its root view. On
 * every native state update, it looks that instance up and applies the new props between the
 * instance's beforeUpdate and afterUpdate hooks. It then hands off to the base update. Entries
 * leave the map when their views are dropped.
 */
package com.jalderix.nitro.scrollguard.views

import android.view.View
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.scrollguard.HybridScrollGuard

/**
 * ViewManager for ScrollGuard
 */
open class HybridScrollGuardManager: SimpleViewManager<View>() {
  private val views = HashMap<View, HybridScrollGuard>();

  override fun getName(): String {
    return "ScrollGuard"
  }

  override fun createViewInstance(reactContext: ThemedReactContext): View {
    val container = HybridScrollGuard(reactContext).also {
      views.put(it.view, it)
    }

    return container.view
  }

  override fun onDropViewInstance(view: View) {
    super.onDropViewInstance(view)
      views.remove(view)
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    // A view not created here, or already dropped, has no entry, so this throws.
    val hybridView = views[view] ?: throw Error("Couldn't find view $view in local views table!")

    // Apply the new props from the native state between the update hooks
    hybridView.beforeUpdate()
    HybridScrollGuardStateUpdater.updateViewProps(hybridView, stateWrapper)
    hybridView.afterUpdate()

    return super.updateState(view, props, stateWrapper)
  }
}
