package com.jalderix.nitro.chartwebview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.react.uimanager.ThemedReactContext
import java.io.File
import org.json.JSONObject

/**
 * A chart page in a WebView: uri, or entry inside localBundle with paramsJson; bridgeScript is
 * injected when a page has loaded. Pages talk back through window.ReactNativeWebView.postMessage;
 * postMessage here dispatches a "message" event to the page. Pooled views share one WebView per
 * reuseKey; an inactive view is paused and shows a snapshot of its page.
 */
@SuppressLint("SetJavaScriptEnabled")
class HybridChartWebview(val context: ThemedReactContext) : HybridChartWebviewSpec() {
  override val view = FrameLayout(context)
  private val snapshotView = ImageView(context).apply { visibility = View.GONE }
  private var snapshot: Bitmap? = null
  private var loadedUrl: String? = null

  /** What the page calls as window.ReactNativeWebView. */
  val bridge = Bridge()

  inner class Bridge {
    @JavascriptInterface
    fun postMessage(message: String) {
      view.post { onMessage?.invoke(message) }
    }
  }

  private val client = object : WebViewClient() {
    override fun onPageFinished(page: WebView, url: String?) {
      if (bridgeScript.isNotEmpty()) page.evaluateJavascript(bridgeScript, null)
      onLoadEnd?.invoke()
    }

    override fun onReceivedError(page: WebView, request: WebResourceRequest, error: WebResourceError) {
      if (request.isForMainFrame) onError?.invoke(error.description?.toString() ?: "load error")
    }
  }

  private var ownWebView: WebView? = null

  /** The WebView showing the page: the pool's for reuseKey when pooled, else this view's own. */
  var webView: WebView = newWebView()
    private set

  private fun newWebView() = WebView(context).apply {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    // A localBundle page is a file:// URL.
    settings.allowFileAccess = true
    view.addView(this, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    ownWebView = this
  }

  init {
    view.addView(snapshotView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    attach()
  }

  private fun attach() {
    webView.webViewClient = client
    webView.addJavascriptInterface(bridge, "ReactNativeWebView")
  }

  /** Swaps in the pooled WebView for reuseKey, or back to an own one. */
  private fun choose() {
    val next = if (pooled == true && reuseKey.isNotEmpty()) ChartWebviewPool.acquireShared(reuseKey, context).also { it.moveInto(view) }
    else ownWebView ?: newWebView()
    if (next === webView) return
    // Only the WebView now in use stays in the view; an own one that gives way is done with.
    view.removeView(webView)
    if (webView === ownWebView) {
      webView.destroy()
      ownWebView = null
    }
    webView = next
    attach()
    loadedUrl = webView.url
    load()
  }

  /** The page the props name: uri, or the entry file of the local bundle with paramsJson. */
  private fun target(): String? = when {
    uri.isNotEmpty() -> uri
    localBundle.isNotEmpty() && entry.isNotEmpty() ->
      Uri.fromFile(File(localBundle, entry)).buildUpon().apply { if (paramsJson.isNotEmpty()) appendQueryParameter("params", paramsJson) }.build().toString()
    else -> null
  }

  private fun load() {
    val url = target() ?: return
    if (url == loadedUrl) return
    loadedUrl = url
    webView.loadUrl(url)
  }

  override var uri: String = ""
    set(value) { field = value; load() }
  override var entry: String = ""
    set(value) { field = value; load() }
  override var localBundle: String = ""
    set(value) { field = value; load() }
  override var paramsJson: String = ""
    set(value) { field = value; load() }
  override var active: Boolean? = null
    set(value) {
      field = value
      if (value == false) pause() else resume()
    }
  override var pooled: Boolean? = null
    set(value) { field = value; choose() }
  override var reuseKey: String = ""
    set(value) { field = value; choose() }
  override var bridgeScript: String = ""
  override var onMessage: ((message: String) -> Unit)? = null
  override var onLoadEnd: (() -> Unit)? = null
  override var onError: ((errorDescription: String) -> Unit)? = null

  private fun pause() {
    if (webView.width > 0 && webView.height > 0) {
      snapshot = Bitmap.createBitmap(webView.width, webView.height, Bitmap.Config.ARGB_8888).also { webView.draw(Canvas(it)) }
      snapshotView.setImageBitmap(snapshot)
      snapshotView.visibility = View.VISIBLE
    }
    webView.onPause()
  }

  private fun resume() {
    webView.onResume()
    snapshotView.visibility = View.GONE
  }

  override fun postMessage(message: String) {
    webView.evaluateJavascript("window.dispatchEvent(new MessageEvent('message', {data: ${JSONObject.quote(message)}}));", null)
  }

  override fun reload() {
    webView.reload()
  }

  override fun clearSnapshot() {
    snapshotView.setImageDrawable(null)
    snapshotView.visibility = View.GONE
    snapshot?.recycle()
    snapshot = null
  }
}
