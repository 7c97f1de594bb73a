/*
 * Makes a text view draggable inside a RelativeLayout. Each move shifts its margins by how far the
 * pointer travelled since the previous event, and release animates it back inside the scrWidth by
 * scrHeight area. Every constructor makes the view its own touch listener, and each raw action
 * code goes to onActionEvent first. The owner must set scrWidth and scrHeight, because the right
 * and bottom margins and the release clamp are derived from them.
 */
package com.lorranex.cloudgame.handler

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorranex.cloudgame.handler.utils.HandlerFloatTypeEvaluator

@SuppressLint("AppCompatCustomView")
class HandlerCustomView : TextView, View.OnTouchListener {
    var scrWidth: Int = 0;
    var scrHeight: Int = 0;
    var centerX = 0f
    var centerY = 0f
    /**
     * Captured on ACTION_DOWN and reused by every move and by the release clamp, so the view keeps
     * the size it had when the drag began.
     */
    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Raw pointer position of the previous event; it is reset after each move, so a move applies
     * only the new delta.
     */
    private var touchStartX = 0
    private var touchStartY = 0

    constructor(context: Context) : super(context) {
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        this.initView()
    }

    /**
     * Clamps the margins into the area, then animates from the current margins to that point. For
     * example, scrWidth 1080, viewWidth 200 and leftMargin 950 give an end left of 880. A view
     * already in bounds animates to where it already is.
     */
    private fun handlerActionUp() {
        // The parent must be a RelativeLayout, or this cast throws.
        val layoutParams = getLayoutParams() as RelativeLayout.LayoutParams
        var left = layoutParams.leftMargin
        var top = layoutParams.topMargin
        if (left < 0 || left > (this.scrWidth - this.viewWidth)) {
            left = if (0 > left) {
                0
            } else {
                this.scrWidth - this.viewWidth
            }
        }
        if (top < 0 || top > (this.scrHeight - this.viewHeight)) {
            top = if (0 > top) {
                0
            } else {
                this.scrHeight - this.viewHeight
            }
        }
        val endPoint = Point(left, top)
        ValueAnimator.ofObject(
            HandlerFloatTypeEvaluator(), *arrayOf<Any>(
                Point(layoutParams.leftMargin, layoutParams.topMargin), endPoint
            )
        ).apply {
            interpolator = LinearInterpolator()
            // Each frame sets left and top from the evaluated Point and derives right and bottom
            // from the area size and the params' width and height, which the move step set to the
            // captured view size.
            addUpdateListener { animation ->
                val pointEnd = animation.animatedValue as Point
                val layoutParams = getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.run {
                    leftMargin = pointEnd.x
                    rightMargin = scrWidth - pointEnd.x - layoutParams.width
                    topMargin = pointEnd.y
                    bottomMargin = scrHeight - pointEnd.y - layoutParams.height
                    this@HandlerCustomView.setLayoutParams(this)
                }
            }
            repeatCount = 0
            start()
        }
    }

    @SuppressLint("ClickableViewAccessibility", "Recycle")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null || v == null) {
            return false
        }
        // Reports the unmasked action code for every event, before any position change.
        onActionEvent?.setOnActionEvent(event.action)
        // Masking with 255 drops the pointer-index bits, leaving 0 for down, 1 for up and 2 for
        // move; other actions change nothing.
        when (event.action and 255) {
            0 -> {
                this.touchStartX = event.rawX.toInt()
                this.touchStartY = event.rawY.toInt()
                this.viewWidth = v.width
                this.viewHeight = v.height
            }

            1 -> {
                handlerActionUp()
            }

            2 -> {
                val movedX = event.rawX.toInt() - this.touchStartX
                val movedY = event.rawY.toInt() - this.touchStartY
                // Laid-out position plus pointer travel: left 100 with raw x going from 500 to 520
                // gives leftMargin 120.
                val left = this.left + movedX
                val top = this.top + movedY
                val right = this.scrWidth - left - this.viewWidth
                val bottom = this.scrHeight - top - this.viewHeight
                val layoutParams =
                    this.getLayoutParams() as RelativeLayout.LayoutParams
                layoutParams.leftMargin = left
                layoutParams.topMargin = top
                layoutParams.bottomMargin = bottom
                layoutParams.rightMargin = right
                layoutParams.width = this.viewWidth
                layoutParams.height = this.viewHeight
                this.setWidth(this.viewWidth)
                this.setHeight(this.viewHeight)
                this.setLayoutParams(layoutParams)
                this.touchStartX = event.rawX.toInt()
                this.touchStartY = event.rawY.toInt()
            }
        }
        // Not consuming the event lets the view's own touch handling still run.
        return false
    }

    private fun initView() {
        this.setOnTouchListener(this)
    }

    var onActionEvent: OnActionEvent? = null

    interface OnActionEvent {
        fun setOnActionEvent(event: Int)
    }
}
