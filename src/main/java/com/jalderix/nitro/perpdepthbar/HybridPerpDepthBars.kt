/*
 * Draws order-book rows from props that JavaScript sets on the hybrid object: a prop that can move
 * rows or change how many there are calls changed(), while a prop that only affects paint
 * invalidates the view. DepthView.relayout animates the percents it last showed toward the new
 * ones. Each step of that animation goes through show(), which turns prices, sizes and percents
 * into Row records with pixel positions. onDraw and onTouchEvent then work only from those rows.
 * DepthView reads the owner's props directly, so this object is the state that both sides share.
 */
package com.jalderix.nitro.perpdepthbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.facebook.react.uimanager.ThemedReactContext
import com.jalderix.nitro.core.ArrayBuffer
import java.nio.ByteOrder

/**
 * Order-book rows: price and size text over a depth bar of each row's percent, growing from the
 * origin side; placeholder rows while there is no data; a tap on a row reports its price.
 */
class HybridPerpDepthBars(val context: ThemedReactContext) : HybridPerpDepthBarsSpec() {
  /**
   * DepthView keeps a reference back to this object and reads its props on every layout, draw and
   * tap.
   */
  override val view = DepthView(context, this)

  /**
   * Rebuilds the rows and animates the bars, rather than only redrawing.
   */
  private fun changed() {
    view.relayout()
  }

  /**
   * Only the bar paint changes, so a redraw is enough and no relayout is needed.
   */
  override var color: String = ""
    set(value) { field = value; view.barPaint.color = PerpColorParser.parse(value, DEFAULT_BAR); view.invalidate() }
  override var epoch: Double = 0.0
  override var barInset: Double = 0.0
    set(value) { field = value; changed() }
  override var rowHeight: Double = 20.0
    set(value) { field = value; changed() }
  override var rowMarginTop: Double = 0.0
    set(value) { field = value; changed() }
  /**
   * Text size is scaled by display density; 12 at density 3 gives 36 px.
   */
  override var priceFontSize: Double = 12.0
    set(value) { field = value; view.pricePaint.textSize = value.toFloat() * view.density; view.invalidate() }
  override var sizeFontSize: Double = 12.0
    set(value) { field = value; view.sizePaint.textSize = value.toFloat() * view.density; view.invalidate() }
  override var priceColor: String = ""
    set(value) { field = value; view.pricePaint.color = PerpColorParser.parse(value, DEFAULT_TEXT); view.invalidate() }
  override var sizeColor: String = ""
    set(value) { field = value; view.sizePaint.color = PerpColorParser.parse(value, DEFAULT_TEXT); view.invalidate() }
  override var textInset: Double = 4.0
    set(value) { field = value; view.invalidate() }
  /**
   * Any value other than "right" makes the bars grow from the left inset.
   */
  override var origin: String = "left"
    set(value) { field = value; changed() }
  override var reducedMotion: Boolean = false
  override var placeholderText: String = "--"
    set(value) { field = value; changed() }
  /**
   * The value is truncated to an Int, and a negative value gives no rows; it is used only while
   * prices, sizes and percents are all empty.
   */
  override var placeholderRows: Double = 0.0
    set(value) { field = value; changed() }
  override var prices: Array<String> = emptyArray()
    set(value) { field = value; changed() }
  override var sizes: Array<String> = emptyArray()
    set(value) { field = value; changed() }
  override var onRowPress: ((price: Double) -> Unit)? = null
  override var percents: DoubleArray = DoubleArray(0)
    set(value) { field = value; changed() }

  /** The rows' percents as little-endian doubles, as a JavaScript Float64Array holds them. */
  override fun setDepth(buffer: ArrayBuffer) {
    // Eight bytes make one double, so 24 bytes give three percents; a trailing partial double is
    // not read.
    val doubles = buffer.getBuffer(false).order(ByteOrder.LITTLE_ENDIAN).asDoubleBuffer()
    // Assigning through the setter triggers the relayout.
    percents = DoubleArray(doubles.remaining()).also { doubles.get(it) }
  }

  /**
   * Each assignment runs changed(), so one call lays out twice, and only the second pass has both
   * arrays new.
   */
  override fun setText(prices: Array<String>, sizes: Array<String>) {
    this.prices = prices
    this.sizes = sizes
  }

  /** One drawn row: its texts, its percent and where its bar lies, in pixels. */
  data class Row(val price: String, val size: String, val percent: Double, val top: Float, val barLeft: Float, val barRight: Float)

  class DepthView(context: Context, private val owner: HybridPerpDepthBars) : View(context) {
    val density = context.resources.displayMetrics.density
    val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_BAR }
    val pricePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_TEXT; textSize = 12 * density }
    val sizePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = DEFAULT_TEXT; textSize = 12 * density; textAlign = Paint.Align.RIGHT }
    /**
     * The percents as drawn at the moment, which may be partway through an animation; the next
     * animation starts from here.
     */
    private var shown = DoubleArray(0)
    private var animator: ValueAnimator? = null

    /** The rows as laid out now. */
    var rows: List<Row> = emptyList()
      private set

    /**
     * The distance between the tops of two rows: rowHeight 20 and rowMarginTop 4 at density 2 give
     * 48 px.
     */
    private val pitch get() = ((owner.rowHeight + owner.rowMarginTop) * density).toFloat()

    /**
     * The target is a copy, so it stays fixed while the animation runs. Cancelling the running
     * animator first makes the new animation start from the values drawn last.
     */
    fun relayout() {
      val target = owner.percents.copyOf()
      val from = shown
      animator?.cancel()
      // On the first data, or when reducedMotion is set when this runs, the rows jump straight to
      // the target.
      if (owner.reducedMotion || from.isEmpty()) {
        show(target)
      } else {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
          duration = ANIMATION_MS
          addUpdateListener { step ->
            val t = (step.animatedValue as Float).toDouble()
            // Interpolates each index linearly, and an index missing from the old array starts at
            // 0; going from 40 to 60, t 0.5 shows 50. Rows beyond the target's size drop at once.
            show(DoubleArray(target.size) { i -> from.getOrElse(i) { 0.0 } + (target[i] - from.getOrElse(i) { 0.0 }) * t })
          }
          start()
        }
      }
    }

    /**
     * The bar lengths come from the argument, while the row count and texts come from the owner's
     * current props.
     */
    private fun show(percents: DoubleArray) {
      shown = percents
      // The longest array sets the row count, and shorter ones fill in "" or 0: with 5 prices and
      // 3 percents there are 5 rows, and the last two have empty bars.
      val count = maxOf(owner.prices.size, owner.sizes.size, owner.percents.size)
      val inset = (owner.barInset * density).toFloat()
      // The bar length is computed from the current view width, which is 0 before layout, so bars
      // are empty until onSizeChanged.
      val span = (width - 2 * inset).coerceAtLeast(0f)
      rows = if (count == 0) {
        List(owner.placeholderRows.toInt().coerceAtLeast(0)) { i ->
          Row(owner.placeholderText, owner.placeholderText, 0.0, i * pitch + (owner.rowMarginTop * density).toFloat(), inset, inset)
        }
      } else {
        List(count) { i ->
          val percent = percents.getOrElse(i) { 0.0 }.coerceIn(0.0, 100.0)
          val length = (span * percent / 100).toFloat()
          val left = if (owner.origin == "right") width - inset - length else inset
          Row(owner.prices.getOrElse(i) { "" }, owner.sizes.getOrElse(i) { "" }, percent,
            i * pitch + (owner.rowMarginTop * density).toFloat(), left, left + length)
        }
      }
      invalidate()
    }

    /**
     * Bar positions depend on the width, so the rows are rebuilt at the new size, keeping the
     * shown percents if there are any.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
      show(shown.takeIf { it.isNotEmpty() } ?: owner.percents)
    }

    override fun onDraw(canvas: Canvas) {
      // A bar covers only rowHeight, so rowMarginTop leaves a gap above each row.
      val height = (owner.rowHeight * density).toFloat()
      val inset = (owner.textInset * density).toFloat()
      for (row in rows) {
        canvas.drawRect(row.barLeft, row.top, row.barRight, row.top + height, barPaint)
        // Centres the text on the row; the size text uses the price paint's metrics too.
        val baseline = row.top + height / 2 - (pricePaint.ascent() + pricePaint.descent()) / 2
        canvas.drawText(row.price, inset, baseline, pricePaint)
        canvas.drawText(row.size, width - inset, baseline, sizePaint)
      }
    }

    /** A tap on a row with a price reports that price. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
      if (event.actionMasked == MotionEvent.ACTION_UP) {
        // The hit test uses rowHeight only, so a tap in the margin between rows matches no row.
        val row = rows.firstOrNull { event.y >= it.top && event.y < it.top + owner.rowHeight * density }
        // Commas are removed before parsing, so "1,234.5" reports 1234.5; text that does not
        // parse, and placeholder rows, report nothing.
        row?.price?.replace(",", "")?.toDoubleOrNull()?.let { price ->
          if (owner.prices.isNotEmpty()) owner.onRowPress?.invoke(price)
        }
      }
      // Claiming the gesture is what makes ACTION_UP arrive after ACTION_DOWN.
      return true
    }
  }

  companion object {
    private const val ANIMATION_MS = 200L
    private val DEFAULT_BAR = PerpColorParser.parse("rgba(46, 189, 133, 0.2)")
    private val DEFAULT_TEXT = PerpColorParser.parse("#FFFFFF")
  }
}
