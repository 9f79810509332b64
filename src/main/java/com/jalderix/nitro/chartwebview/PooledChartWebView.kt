package com.jalderix.nitro.chartwebview

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import android.webkit.WebView

/**
 * A chart WebView that outlives the view showing it: the pool keeps one per reuse key, and each
 * chart view that takes it moves it into itself, so a page is loaded once.
 */
@SuppressLint("SetJavaScriptEnabled")
class PooledChartWebView private constructor(context: MutableContextWrapper, val reuseKey: String) : WebView(context) {
  init {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    // A localBundle page is a file:// URL.
    settings.allowFileAccess = true
  }

  /** Moves this WebView into a new container, taking it from the one that showed it before. */
  fun moveInto(container: ViewGroup) {
    if (parent === container) return
    (parent as? ViewGroup)?.removeView(this)
    (context as MutableContextWrapper).baseContext = container.context
    container.addView(this, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
  }

  companion object {
    fun create(context: Context, reuseKey: String) = PooledChartWebView(MutableContextWrapper(context.applicationContext), reuseKey)
  }
}
