/*
 * Builds each native view through the Host from JSON props, then drives it with MotionEvents and
 * host calls and reads the view's state or the events printed to host.out. In a request, "$n"
 * names the n-th view this host made, so later calls reach a view already built. After a further
 * host call on a view, animated values such as sweep and ratio are seen to have moved.
 */
package com.jalderix.nitro

import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalderix.nitro.perpdepthbar.HybridPerpDepthBars
import com.jalderix.nitro.perpdepthbar.HybridPerpSideRatio
import com.jalderix.nitro.skeleton.HybridSkeleton
import com.jalderix.nitro.views.HybridView
import example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
  private val host = Host()

  /**
   * Dispatches a single-pointer event through dispatchTouchEvent, so the view's own touch handling
   * and its parent's intercept requests run.
   */
  private fun touch(view: android.view.View, action: Int, x: Float, y: Float) =
    view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

  @Test
  fun skeletonParsesItsColoursAndSweeps() {
    val skeleton = host.call("""{"view": "Skeleton", "props": {"shimmerGradientColors": ["#101010", "#F0F0F0"], "shimmerSpeed": 400}}""") as HybridSkeleton
    // Hex colours without alpha become opaque ARGB ints: #101010 reads back as 0xFF101010.
    assertEquals(listOf(0xFF101010.toInt(), 0xFFF0F0F0.toInt()), skeleton.view.colors.toList())
    val before = skeleton.view.sweep
    host.call("""{"view": "$1", "call": "getSweep"}""")
    assertNotEquals(before, skeleton.view.sweep)
    // With no gradient props the skeleton still carries two colours.
    assertEquals(2, (host.call("""{"view": "Skeleton"}""") as HybridSkeleton).view.colors.size)
  }

  @Test
  fun sideRatioSplitsByBidAndAsk() {
    // setRatio(30, 10) puts 30 of 40 on the long side, giving 0.75, and with reducedMotion the
    // view takes it at once.
    val ratio = host.call("""{"view": "PerpSideRatio", "props": {"longColor": "#00FF00", "shortColor": "rgba(255, 0, 0, 0.5)",
      "reducedMotion": true}, "call": "setRatio", "args": [30, 10]}""").let { host.call("""{"view": "$1"}""") } as HybridPerpSideRatio
    assertEquals(0.75f, ratio.view.ratio)
    // An rgba alpha of 0.5 is 127.5 of 255, stored as 0x7F, so the short colour is 0x7FFF0000.
    assertEquals(0x7FFF0000, ratio.view.shortColor)
    ratio.reducedMotion = false
    // Without reducedMotion the new split, 1 of 4 or 0.25, is animated towards, so right after the
    // call the view still shows 0.75.
    ratio.setRatio(1.0, 3.0)
    assertEquals(0.75f, ratio.view.ratio)
    host.call("""{"view": "$1", "call": "getRatio"}""")
    assertTrue(ratio.view.ratio < 0.75f)
  }

  @Test
  fun depthBarsLayOutRowsAndReportTappedPrices() {
    val bars = host.call("""{"view": "PerpDepthBars", "props": {"prices": ["101.5", "101"], "sizes": ["2", "3"],
      "rowHeight": 20, "origin": "right", "reducedMotion": true, "onRowPress": "onRowPress"}, "size": [200, 100]}""") as HybridPerpDepthBars
    host.call("""{"view": "$1", "call": "setDepth", "args": [[50, 100]]}""")
    // Depth 50 fills half of 200 px from the right edge, from 100 to 200, and depth 100 fills all
    // of it.
    assertEquals(listOf(100f to 200f, 0f to 200f), bars.view.rows.map { it.barLeft to it.barRight })
    val printed = java.io.ByteArrayOutputStream().also { host.out = java.io.PrintStream(it, true) }
    // y = 25 falls in the second 20 px row, whose price, 101, is what onRowPress gets.
    touch(bars.view, MotionEvent.ACTION_DOWN, 10f, 25f)
    touch(bars.view, MotionEvent.ACTION_UP, 10f, 25f)
    assertEquals("1 ~ onRowPress [101]", printed.toString().trim())
    bars.prices = emptyArray(); bars.sizes = emptyArray(); bars.percents = DoubleArray(0); bars.placeholderRows = 3.0
    assertEquals(listOf("--", "--", "--"), bars.view.rows.map { it.price })
  }

  @Test
  fun scrollGuardKeepsParentsOffGesturesInItsDirection() {
    val guard = host.call("""{"view": "ScrollGuard", "props": {"direction": "HORIZONTAL"}}""") as HybridView
    var disallowed = false
    val parent = object : FrameLayout(host.context) {
      override fun requestDisallowInterceptTouchEvent(disallow: Boolean) { disallowed = disallow }
    }
    (guard.view.parent as ViewGroup).removeView(guard.view)
    parent.addView(guard.view, 300, 300)
    touch(guard.view, MotionEvent.ACTION_DOWN, 10f, 10f)
    // A move of 70 px across and 2 px down is horizontal, so the guard asks its parent not to
    // intercept.
    touch(guard.view, MotionEvent.ACTION_MOVE, 80f, 12f)
    assertTrue(disallowed)
    touch(guard.view, MotionEvent.ACTION_DOWN, 10f, 10f)
    // A vertical move, against the guard's direction, leaves the parent free to intercept and sets
    // the flag back to false.
    touch(guard.view, MotionEvent.ACTION_MOVE, 12f, 80f)
    assertEquals(false, disallowed)
  }

  /**
   * Swaps host.out for a fresh buffer, runs the block and returns what it printed, trimmed;
   * host.out keeps pointing at that buffer afterwards.
   */
  private fun printed(block: () -> Unit): String {
    val out = java.io.ByteArrayOutputStream()
    host.out = java.io.PrintStream(out, true)
    block()
    return out.toString().trim()
  }

  @Test
  fun segmentSliderDragsFromMarkToMarkUnlessDisabled() {
    val slider = host.call("""{"view": "SegmentSlider", "props": {"segments": 4, "onChange": "onChange", "onSlideStart": "onSlideStart",
      "onSlideComplete": "onSlideComplete", "showBubble": true}, "size": [216, 40]}""") as com.jalderix.nitro.segmentslider.HybridSegmentSlider
    // The bubble's text is drawn only while dragging.
    fun bubbles() = Canvas().also { slider.view.draw(it) }.let { shadowOf(it).textHistoryCount }
    var whileDragging = 0
    val events = printed {
      touch(slider.view, MotionEvent.ACTION_DOWN, 8f, 20f)
      touch(slider.view, MotionEvent.ACTION_MOVE, 60f, 20f)
      touch(slider.view, MotionEvent.ACTION_MOVE, 110f, 20f)
      whileDragging = bubbles()
      touch(slider.view, MotionEvent.ACTION_UP, 112f, 20f)
    }
    // Events are compared after "~ ", which drops the host's leading number: the drag reports 25
    // and then 50, and the release at 112 px reports no new value.
    assertEquals(listOf("onSlideStart []", "onChange [25]", "onChange [50]", "onSlideComplete []"), events.lines().map { it.substringAfter("~ ") })
    assertEquals(1 to 0, whileDragging to bubbles())
    slider.disabled = true
    assertEquals("", printed { touch(slider.view, MotionEvent.ACTION_DOWN, 8f, 20f); touch(slider.view, MotionEvent.ACTION_UP, 200f, 20f) })
    // The disabled drag towards 200 px changes nothing, so the value stays at the 50 reached
    // before.
    assertEquals(50.0, slider.value, 0.0)
  }

  @Test
  fun autoSizeInputReportsTypingAndShrinksItsFontToMinimum() {
    // At 30 px, long text is far too wide for a 24 px box, so shrinking has to stop at the 14 px
    // floor.
    val input = host.call("""{"view": "AutoSizeInput", "props": {"fontSize": 30, "minFontSize": 14, "prefix": "$",
      "onChangeText": "onChangeText"}, "size": [24, 60]}""") as com.jalderix.nitro.autosizeinput.HybridAutoSizeInput
    // Text set on the EditText is reported once, and short text keeps the full 30 px size.
    assertEquals("1 ~ onChangeText [\"12\"]", printed { input.editText.setText("12") })
    assertEquals(30f, input.editText.textSize)
    input.editText.setText("1234567890123456789012345")
    assertEquals(14f, input.editText.textSize)
    // Setting text through the text prop sends no onChangeText event.
    assertEquals("", printed { input.text = "7" })
  }

  @Test
  fun chartWebviewLoadsItsPageTalksToItAndSharesPooledWebViews() {
    val chart = host.call("""{"view": "ChartWebview", "props": {"uri": "https://charts.test/c.html", "onMessage": "onMessage"}}""")
      as com.jalderix.nitro.chartwebview.HybridChartWebview
    assertEquals("https://charts.test/c.html", chart.webView.url)
    chart.postMessage("hello")
    // postMessage reaches the page by evaluating JavaScript that carries the message as a quoted
    // string.
    assertTrue(org.robolectric.Shadows.shadowOf(chart.webView).lastEvaluatedJavascript.contains("\"hello\""))
    val first = host.call("""{"view": "ChartWebview", "props": {"pooled": true, "reuseKey": "k"}}""") as com.jalderix.nitro.chartwebview.HybridChartWebview
    val second = host.call("""{"view": "ChartWebview", "props": {"pooled": true, "reuseKey": "k"}}""") as com.jalderix.nitro.chartwebview.HybridChartWebview
    // Two pooled views with the same reuseKey share one WebView, and it sits in the view made
    // last.
    assertTrue(first.webView === second.webView)
    assertTrue(second.webView.parent === second.view)
    // Another key, then none: only the WebView in use stays in the view.
    host.call("""{"view": "$3", "props": {"reuseKey": "other"}}""")
    host.call("""{"view": "$3", "props": {"reuseKey": ""}}""")
    val shown = (0 until second.view.childCount).map { second.view.getChildAt(it) }.filterIsInstance<android.webkit.WebView>()
    assertEquals(listOf(second.webView), shown)
  }
}
