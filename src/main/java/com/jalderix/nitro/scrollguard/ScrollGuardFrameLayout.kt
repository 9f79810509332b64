package com.jalderix.nitro.scrollguard

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A FrameLayout that keeps its parents (a pager, a list) from taking over a gesture that moves in
 * the guarded direction, so the scrollable content inside gets it; other gestures pass through.
 */
class ScrollGuardFrameLayout(context: Context) : FrameLayout(context) {
  private var direction = ScrollGuardDirection.HORIZONTAL
  private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
  private var startX = 0f
  private var startY = 0f

  /** Whether the gesture in progress is guarded from the parents. */
  var guarding = false
    private set

  fun setGuardDirection(direction: ScrollGuardDirection) {
    this.direction = direction
  }

  /** Every event of a gesture passes here first, whether or not a child has taken the gesture. */
  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        startX = event.x
        startY = event.y
        guarding = false
        parent?.requestDisallowInterceptTouchEvent(false)
      }
      MotionEvent.ACTION_MOVE -> if (!guarding) {
        val dx = abs(event.x - startX)
        val dy = abs(event.y - startY)
        if (dx > touchSlop || dy > touchSlop) {
          guarding = when (direction) {
            ScrollGuardDirection.HORIZONTAL -> dx > dy
            ScrollGuardDirection.VERTICAL -> dy > dx
            ScrollGuardDirection.BOTH -> true
          }
          if (guarding) parent?.requestDisallowInterceptTouchEvent(true)
        }
      }
      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> guarding = false
    }
    return super.dispatchTouchEvent(event)
  }
}
