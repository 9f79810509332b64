/*
 * Provides the React Native view manager for AutoSizeInput, which creates one HybridAutoSizeInput
 * per view and keeps it in a map keyed by the Android View returned. The map links the view's
 * lifecycle: createViewInstance adds the entry, updateState looks it up, and onDropViewInstance
 * removes it.
 */
package com.jalderix.nitro.autosizeinput.views

import android.view.View
import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.autosizeinput.HybridAutoSizeInput

@DoNotStrip
@Keep
open class HybridAutoSizeInputManager: SimpleViewManager<View>() {
  override fun getName(): String = "AutoSizeInput"

  private val views = HashMap<View, HybridAutoSizeInput>()

  protected override fun createViewInstance(reactContext: ThemedReactContext): View {
    val hybridView = HybridAutoSizeInput(reactContext)
    val view = hybridView.view
    views[view] = hybridView
    return view
  }

  override fun onDropViewInstance(view: View) {
    super.onDropViewInstance(view)
    views.remove(view)
  }

  override fun updateState(view: View, props: ReactStylesDiffMap, stateWrapper: StateWrapper): Any? {
    // A state update for a view not in the map, such as one already dropped, throws.
    val hybridView = this.views[view] ?: throw Error("Couldn't find view $view in local views table!")
    hybridView.beforeUpdate()
    HybridAutoSizeInputStateUpdater.updateViewProps(hybridView, stateWrapper)
    hybridView.afterUpdate()
    return super.updateState(view, props, stateWrapper)
  }
}
