package com.jalderix.nitro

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

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
  private val host = Host()

  private fun touch(view: android.view.View, action: Int, x: Float, y: Float) =
    view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

  @Test
  fun skeletonParsesItsColoursAndSweeps() {
    val skeleton = host.call("""{"view": "Skeleton", "props": {"shimmerGradientColors": ["#101010", "#F0F0F0"], "shimmerSpeed": 400}}""") as HybridSkeleton
    assertEquals(listOf(0xFF101010.toInt(), 0xFFF0F0F0.toInt()), skeleton.view.colors.toList())
    val before = skeleton.view.sweep
    host.call("""{"view": "$1", "call": "getSweep"}""")
    assertNotEquals(before, skeleton.view.sweep)
    assertEquals(2, (host.call("""{"view": "Skeleton"}""") as HybridSkeleton).view.colors.size)
  }

  @Test
  fun sideRatioSplitsByBidAndAsk() {
    val ratio = host.call("""{"view": "PerpSideRatio", "props": {"longColor": "#00FF00", "shortColor": "rgba(255, 0, 0, 0.5)",
      "reducedMotion": true}, "call": "setRatio", "args": [30, 10]}""").let { host.call("""{"view": "$1"}""") } as HybridPerpSideRatio
    assertEquals(0.75f, ratio.view.ratio)
    assertEquals(0x7FFF0000, ratio.view.shortColor)
    ratio.reducedMotion = false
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
    assertEquals(listOf(100f to 200f, 0f to 200f), bars.view.rows.map { it.barLeft to it.barRight })
    val printed = java.io.ByteArrayOutputStream().also { host.out = java.io.PrintStream(it, true) }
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
    touch(guard.view, MotionEvent.ACTION_MOVE, 80f, 12f)
    assertTrue(disallowed)
    touch(guard.view, MotionEvent.ACTION_DOWN, 10f, 10f)
    touch(guard.view, MotionEvent.ACTION_MOVE, 12f, 80f)
    assertEquals(false, disallowed)
  }
}
