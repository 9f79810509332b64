/*
 * Draws a bar split in proportion to bid versus ask. Each percentage setter calls setRatio with
 * the other side's current value, which reduces the pair to a fraction and hands it to
 * RatioView.animateTo. Style props copy their values into the view's dp fields and only trigger a
 * redraw, and the view converts dp to pixels when it draws.
 */
package com.jalderix.nitro.perpdepthbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.facebook.react.uimanager.ThemedReactContext

/** A bar split between the long (bid) side on the left and the short (ask) side on the right. */
class HybridPerpSideRatio(val context: ThemedReactContext) : HybridPerpSideRatioSpec() {
  override val view = RatioView(context)

  override var shortColor: String = ""
    set(value) { field = value; view.shortColor = PerpColorParser.parse(value, DEFAULT_SHORT); view.invalidate() }
  override var longColor: String = ""
    set(value) { field = value; view.longColor = PerpColorParser.parse(value, DEFAULT_LONG); view.invalidate() }
  override var gap: Double = 2.0
    set(value) { field = value; view.gapDp = value.toFloat(); view.invalidate() }
  override var segmentHeight: Double = 4.0
    set(value) { field = value; view.segmentHeightDp = value.toFloat(); view.invalidate() }
  override var cornerRadius: Double = 2.0
    set(value) { field = value; view.cornerRadiusDp = value.toFloat(); view.invalidate() }
  override var reducedMotion: Boolean = false
  /**
   * Setting ask and then bid animates twice; the second animation cancels the first and starts
   * from wherever the first had reached.
   */
  override var askPercentage: Double = 50.0
    set(value) { field = value; setRatio(bidPercentage, value) }
  override var bidPercentage: Double = 50.0
    set(value) { field = value; setRatio(value, askPercentage) }

  /** Moves the split to bid / (bid + ask), animated unless reducedMotion. */
  override fun setRatio(bidPercentage: Double, askPercentage: Double) {
    val total = bidPercentage + askPercentage
    // A bid of 30 and an ask of 10 give 0.75; a total of 0 or less gives an even split.
    val target = if (total > 0) (bidPercentage / total).toFloat().coerceIn(0f, 1f) else 0.5f
    view.animateTo(target, animate = !reducedMotion)
  }

  class RatioView(context: Context) : View(context) {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var animator: ValueAnimator? = null
    var shortColor = DEFAULT_SHORT
    var longColor = DEFAULT_LONG
    var gapDp = 2f
    var segmentHeightDp = 4f
    var cornerRadiusDp = 2f

    /** The long side's share of the bar as drawn now, 0 to 1. */
    var ratio = 0.5f
      private set

    fun animateTo(target: Float, animate: Boolean) {
      animator?.cancel()
      if (!animate) {
        ratio = target
        invalidate()
        return
      }
      // The animation starts from the ratio drawn now, so an interrupted animation continues
      // without a jump.
      animator = ValueAnimator.ofFloat(ratio, target).apply {
        duration = ANIMATION_MS
        addUpdateListener { ratio = it.animatedValue as Float; invalidate() }
        start()
      }
    }

    override fun onDraw(canvas: Canvas) {
      val gap = gapDp * density
      // The bar is capped at the view's height and centred vertically.
      val height = (segmentHeightDp * density).coerceAtMost(this.height.toFloat())
      val top = (this.height - height) / 2
      val radius = cornerRadiusDp * density
      // The gap comes out of the width before the split: width 200, gap 2 and ratio 0.75 give a
      // long side of 0 to 148.5 and a short side of 150.5 to 200.
      val split = (width - gap) * ratio
      paint.color = longColor
      rect.set(0f, top, split, top + height)
      canvas.drawRoundRect(rect, radius, radius, paint)
      paint.color = shortColor
      rect.set(split + gap, top, width.toFloat(), top + height)
      canvas.drawRoundRect(rect, radius, radius, paint)
    }
  }

  companion object {
    private const val ANIMATION_MS = 250L
    private val DEFAULT_LONG = PerpColorParser.parse("#2EBD85")
    private val DEFAULT_SHORT = PerpColorParser.parse("#F6465D")
  }
}
