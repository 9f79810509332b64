/*
 * Draws a skeleton placeholder: the hybrid object parses the colour and speed props and pushes
 * them into ShimmerView, whose animator moves a horizontal gradient across the view. Setting
 * colors drops the cached shader so the next onDraw builds a new one, while setting sweepMillis
 * replaces the animator only if one is running. The animator exists only between attach and
 * detach. Each animation frame stores its 0-to-1 progress in sweep and invalidates, and onDraw
 * turns sweep into a sideways shift of the shader.
 */
package com.jalderix.nitro.skeleton

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.view.animation.LinearInterpolator
import com.facebook.react.uimanager.ThemedReactContext

/** A placeholder whose shimmer gradient sweeps across it, one sweep every shimmerSpeed ms. */
class HybridSkeleton(val context: ThemedReactContext) : HybridSkeletonSpec() {
  override val view = ShimmerView(context)

  override var shimmerGradientColors: Array<String>? = null
    set(value) {
      field = value
      // Unparseable entries are dropped, and fewer than two valid colours, or a null array, falls
      // back to the defaults; for example ["#ffffff", "bad"] keeps one colour and so gets the
      // defaults.
      view.colors = value?.mapNotNull { runCatching { Color.parseColor(it) }.getOrNull() }
        ?.takeIf { it.size >= 2 }?.toIntArray() ?: DEFAULT_GRADIENT_COLORS
    }

  override var shimmerSpeed: Double? = null
    set(value) {
      field = value
      // Null, zero or negative speeds fall back to DEFAULT_SWEEP_MS; fractions are truncated, so
      // 1500.9 gives 1500 ms.
      view.sweepMillis = value?.takeIf { it > 0 }?.toLong() ?: DEFAULT_SWEEP_MS
    }

  class ShimmerView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shift = Matrix()
    private var animator: ValueAnimator? = null

    /** The gradient's colours: the base colour, the highlight, the base again. */
    var colors: IntArray = DEFAULT_GRADIENT_COLORS
      set(value) {
        field = value
        // With no shader cached, onDraw rebuilds the gradient from the new colours on the next
        // frame.
        paint.shader = null
        invalidate()
      }

    var sweepMillis: Long = DEFAULT_SWEEP_MS
      set(value) {
        field = value
        // Only a running animator is replaced; before attach, restart in onAttachedToWindow picks
        // up the new duration.
        if (animator != null) restart()
      }

    /** Where the highlight is, from 0 (off the left edge) to 1 (off the right edge). */
    var sweep = 0f
      private set

    private fun restart() {
      // Cancelling first keeps two animators from both writing sweep and invalidating.
      animator?.cancel()
      animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = sweepMillis
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { sweep = it.animatedValue as Float; invalidate() }
        start()
      }
    }

    override fun onAttachedToWindow() {
      super.onAttachedToWindow()
      restart()
    }

    override fun onDetachedFromWindow() {
      animator?.cancel()
      // Clearing the reference stops the sweepMillis setter from starting an animator while the
      // view is detached.
      animator = null
      super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
      // The gradient is sized to the width, so nothing is drawn before layout gives the view a
      // width.
      if (width == 0) return
      val base = colors.first()
      if (paint.shader == null) {
        // The gradient spans one view width and starts and ends on the base colour, so [A, B]
        // becomes [A, B, A] and [A, B, A] becomes [A, B, A, A]; CLAMP repeats the end colours
        // beyond that span.
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, intArrayOf(base) + colors.drop(1).toIntArray() + base, null, Shader.TileMode.CLAMP)
      }
      canvas.drawColor(base)
      // The shift runs from minus one width to plus one width: with width 200, sweep 0 shifts by
      // -200, 0.25 by -100, 0.5 by 0 and 1 by +200, and the clamped edges paint base colour
      // wherever the highlight is not.
      shift.setTranslate((sweep * 2 - 1) * width, 0f)
      paint.shader.setLocalMatrix(shift)
      canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
  }

  companion object {
    private const val DEFAULT_SWEEP_MS = 1000L
  }
}
