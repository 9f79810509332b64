/*
 * Holds the slider's props and callbacks and draws it through the nested SliderView, which reads
 * them from its owner on every draw and touch. Most setters store the value and invalidate the
 * view, so the next onDraw uses it. Color setters also parse the string into a slot of colors,
 * indexed by the companion's constants. Touches turn an x position into a value through valueAt,
 * and moveTo writes it back and calls onChange only when it changed. onSlideStart fires on every
 * down, and onSlideComplete on every up or cancel, whether or not the finger dragged.
 */
package com.jalderix.nitro.segmentslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.facebook.react.uimanager.ThemedReactContext
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A slider from min to max with `segments` marks. Dragging moves the value from mark to mark; a
 * tap sets it where it lands, on the nearest mark when snapTapToSegment. Disabled, it ignores
 * touches. The fill starts at min, or at the middle with centerOrigin; the bubble shows the value.
 */
class HybridSegmentSlider(val context: ThemedReactContext) : HybridSegmentSliderSpec() {
  /**
   * Created once with this object as owner, so the view always reads the current props.
   */
  override val view = SliderView(context, this)

  private fun redraw() = view.invalidate()

  /**
   * Setting value from JS redraws the view but does not call onChange. Only touches do that,
   * through moveTo.
   */
  override var value: Double = 0.0
    set(value) { field = value; redraw() }
  override var segments: Double = 4.0
    set(value) { field = value; redraw() }
  override var min: Double = 0.0
    set(value) { field = value; redraw() }
  override var max: Double = 100.0
    set(value) { field = value; redraw() }
  /**
   * This has no redraw because it is only read when a tap ends.
   */
  override var snapTapToSegment: Boolean = false
  override var disabled: Boolean = false
    set(value) { field = value; redraw() }
  override var epoch: Double = 0.0
  override var sliderHeight: Double = 4.0
    set(value) { field = value; redraw() }
  override var showBubble: Boolean = false
    set(value) { field = value; redraw() }
  override var centerOrigin: Boolean = false
    set(value) { field = value; redraw() }
  /**
   * An unparsable string falls back to the default shown, which is the same as the initial entry
   * in colors.
   */
  override var trackColor: String = ""
    set(value) { field = value; view.colors[TRACK] = SegmentSliderColorParser.parse(value, Color.LTGRAY); redraw() }
  override var fillColor: String = ""
    set(value) { field = value; view.colors[FILL] = SegmentSliderColorParser.parse(value, Color.DKGRAY); redraw() }
  override var markActiveColor: String = ""
    set(value) { field = value; view.colors[MARK_ACTIVE] = SegmentSliderColorParser.parse(value, Color.DKGRAY); redraw() }
  override var markInactiveColor: String = ""
    set(value) { field = value; view.colors[MARK_INACTIVE] = SegmentSliderColorParser.parse(value, Color.LTGRAY); redraw() }
  override var markBorderColor: String = ""
    set(value) { field = value; view.colors[MARK_BORDER] = SegmentSliderColorParser.parse(value, Color.WHITE); redraw() }
  override var thumbColor: String = ""
    set(value) { field = value; view.colors[THUMB] = SegmentSliderColorParser.parse(value, Color.WHITE); redraw() }
  override var thumbBorderColor: String = ""
    set(value) { field = value; view.colors[THUMB_BORDER] = SegmentSliderColorParser.parse(value, Color.DKGRAY); redraw() }
  override var bubbleColor: String = ""
    set(value) { field = value; view.colors[BUBBLE] = SegmentSliderColorParser.parse(value, Color.BLACK); redraw() }
  override var bubbleTextColor: String = ""
    set(value) { field = value; view.colors[BUBBLE_TEXT] = SegmentSliderColorParser.parse(value, Color.WHITE); redraw() }
  /**
   * These stay null until set, and each call site skips them while null.
   */
  override var onChange: ((value: Double) -> Unit)? = null
  override var onSlideStart: (() -> Unit)? = null
  override var onSlideComplete: (() -> Unit)? = null

  class SliderView(context: Context, private val owner: HybridSegmentSlider) : View(context) {
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The thumb radius is 8 dp, scaled by screen density.
     */
    private val thumbRadius = 8 * density
    private var downX = 0f
    private var dragging = false

    /** Track, fill, active and inactive mark, mark border, thumb, thumb border, bubble, bubble text. */
    val colors = intArrayOf(Color.LTGRAY, Color.DKGRAY, Color.DKGRAY, Color.LTGRAY, Color.WHITE, Color.WHITE, Color.DKGRAY, Color.BLACK, Color.WHITE)

    /**
     * The track is inset by the thumb radius on both sides, so the thumb stays whole at min and
     * max.
     */
    private val left get() = thumbRadius
    private val right get() = width - thumbRadius
    /**
     * Maps a value to 0..1, clamped. For min 0, max 100 and value 25 it gives 0.25. When max is
     * not above min it gives 0, so the thumb sits at the left.
     */
    private fun fraction(value: Double) = if (owner.max > owner.min) ((value - owner.min) / (owner.max - owner.min)).coerceIn(0.0, 1.0) else 0.0
    private fun xOf(value: Double) = (left + (right - left) * fraction(value)).toFloat()

    /** The value under x, on the nearest of the `segments` marks when snap. */
    private fun valueAt(x: Float, snap: Boolean): Double {
      // A touch outside the track clamps to 0 or 1. A view no wider than two thumb radii always
      // gives min.
      var fraction = if (right > left) ((x - left) / (right - left)).toDouble().coerceIn(0.0, 1.0) else 0.0
      val marks = owner.segments.toInt()
      // Snapping rounds to the nearest of segments + 1 marks. For example, with 4 segments,
      // fraction 0.6 becomes 2.4, rounds to 2 and ends as 0.5, which is 50 on a 0 to 100 range.
      if (snap && marks > 0) fraction = (fraction * marks).roundToInt().toDouble() / marks
      return owner.min + (owner.max - owner.min) * fraction
    }

    private fun moveTo(value: Double) {
      // An unchanged value sends no onChange, so a drag that stays on one mark reports once.
      if (value != owner.value) {
        owner.value = value
        owner.onChange?.invoke(value)
      }
    }

    /** Lifting or cancelling ends the drag: the bubble goes. */
    private fun endDrag() {
      dragging = false
      invalidate()
      owner.onSlideComplete?.invoke()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
      // While disabled, returning false leaves the gesture to the parents, and no slide callbacks
      // fire.
      if (owner.disabled) return false
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          downX = event.x
          dragging = false
          // Parents such as a pager or list are kept from taking the gesture from the moment of
          // the down.
          parent?.requestDisallowInterceptTouchEvent(true)
          owner.onSlideStart?.invoke()
        }
        MotionEvent.ACTION_MOVE -> {
          // A drag starts once the finger has moved past the touch slop horizontally, and stays on
          // until up or cancel. Vertical movement alone never starts it.
          if (abs(event.x - downX) > touchSlop) dragging = true
          if (dragging) moveTo(valueAt(event.x, snap = true))
        }
        MotionEvent.ACTION_UP -> {
          // After a drag the value snaps to a mark. A tap lands on the exact value unless
          // snapTapToSegment is set.
          moveTo(valueAt(event.x, snap = dragging || owner.snapTapToSegment))
          endDrag()
        }
        // A cancel keeps the last value and only ends the slide.
        MotionEvent.ACTION_CANCEL -> endDrag()
      }
      // Returning true keeps the following move and up events coming to this view.
      return true
    }

    override fun onDraw(canvas: Canvas) {
      val cy = height / 2f
      // half is half the track height in pixels. It is also the corner radius and the base of the
      // mark radius.
      val half = (owner.sliderHeight * density / 2).toFloat()
      paint.style = Paint.Style.FILL
      paint.color = colors[TRACK]
      canvas.drawRoundRect(left, cy - half, right, cy + half, half, half, paint)
      // With centerOrigin the fill grows from the middle value toward the thumb in either
      // direction.
      val origin = if (owner.centerOrigin) xOf((owner.min + owner.max) / 2) else left
      val thumbX = xOf(owner.value)
      paint.color = colors[FILL]
      canvas.drawRect(minOf(origin, thumbX), cy - half, maxOf(origin, thumbX), cy + half, paint)
      val marks = owner.segments.toInt()
      // Draws segments + 1 marks, one at each end and one at each boundary between segments. No
      // marks are drawn when segments is zero or negative.
      for (i in 0..marks) {
        if (marks <= 0) break
        val x = left + (right - left) * i / marks
        // With centerOrigin a mark is active between the origin and the thumb. Otherwise it is
        // active up to the thumb.
        val active = if (owner.centerOrigin) x in minOf(origin, thumbX)..maxOf(origin, thumbX) else x <= thumbX
        paint.style = Paint.Style.FILL
        paint.color = colors[if (active) MARK_ACTIVE else MARK_INACTIVE]
        // Marks are 1.5 times half the track height in radius, so they stand out from the track.
        canvas.drawCircle(x, cy, half * 1.5f, paint)
        paint.style = Paint.Style.STROKE
        paint.color = colors[MARK_BORDER]
        canvas.drawCircle(x, cy, half * 1.5f, paint)
      }
      paint.style = Paint.Style.FILL
      // When disabled, the thumb is filled with its border color.
      paint.color = if (owner.disabled) colors[THUMB_BORDER] else colors[THUMB]
      canvas.drawCircle(thumbX, cy, thumbRadius, paint)
      paint.style = Paint.Style.STROKE
      paint.color = colors[THUMB_BORDER]
      canvas.drawCircle(thumbX, cy, thumbRadius, paint)
      // The bubble only shows during a drag, so a plain tap never draws it.
      if (owner.showBubble && dragging) {
        // The label is the value rounded to a whole number. For example, 42.6 shows as 43.
        val label = String.format("%.0f", owner.value)
        paint.style = Paint.Style.FILL
        paint.color = colors[BUBBLE]
        // The bubble is 36 dp wide, centred on the thumb, and runs from the top of the view down
        // to the top of the thumb.
        canvas.drawRoundRect(thumbX - 18 * density, 0f, thumbX + 18 * density, cy - thumbRadius, 4 * density, 4 * density, paint)
        paint.color = colors[BUBBLE_TEXT]
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 11 * density
        canvas.drawText(label, thumbX, cy - thumbRadius - 4 * density, paint)
      }
    }
  }

  /**
   * These are indices into SliderView.colors, in the order given by its comment.
   */
  companion object {
    private const val TRACK = 0
    private const val FILL = 1
    private const val MARK_ACTIVE = 2
    private const val MARK_INACTIVE = 3
    private const val MARK_BORDER = 4
    private const val THUMB = 5
    private const val THUMB_BORDER = 6
    private const val BUBBLE = 7
    private const val BUBBLE_TEXT = 8
  }
}
