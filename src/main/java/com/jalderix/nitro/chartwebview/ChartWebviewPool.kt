/*
 * Keeps one PooledChartWebView per key, created on first request; @Synchronized stops concurrent
 * callers from creating two for one key.
 */
package com.jalderix.nitro.chartwebview

import android.content.Context

/** Shares pooled chart WebViews by key. */
internal object ChartWebviewPool {
  private val shared = HashMap<String, PooledChartWebView>()

  @Synchronized
  fun acquireShared(key: String, context: Context): PooledChartWebView =
      shared.getOrPut(key) { PooledChartWebView.create(context, key) }
}
