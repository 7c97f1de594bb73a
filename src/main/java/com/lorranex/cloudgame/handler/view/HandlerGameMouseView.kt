package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.utils.HandlerMouseEventObserver

/**
 * An on-screen mouse button (style 6 left, 7 middle, 8 right): a press and release of that button
 * (value 1 left, -1 middle, 0 right) at the pointer. operation 3 locks it down on a long press
 * until the next tap.
 */
open class HandlerGameMouseView(context: Context) : HandlerBaseButtonView(context) {
    interface OnLockListener {
        fun onLock(isLock: Boolean)
    }

    protected lateinit var params: HandlerButtonParams
    protected var mouseListener: HandlerMouseEventObserver? = null
    private var lockListener: OnLockListener? = null
    private var scrWidth = 0
    private var scrHeight = 0
    private var locked = false
    private var downTime = 0L

    fun setHandlerButtonDataParam(params: HandlerButtonParams) {
        this.params = params
    }

    fun setScrWidth(width: Int) {
        scrWidth = width
    }

    fun setScrHeight(height: Int) {
        scrHeight = height
    }

    fun setEventListener(listener: HandlerMouseEventObserver) {
        mouseListener = listener
    }

    fun eventLockListener(listener: OnLockListener) {
        lockListener = listener
    }

    /** Places the control as the pad does its buttons: centre scaled by the ratios, size by sizeRatio. */
    fun setViewDataParams(gamePadId: Int, widthRatio: Double, heightRatio: Double, sizeRatio: Double): RelativeLayout.LayoutParams {
        val original = gamePadId == 0
        val width = (if (original) params.default_width else params.width) * sizeRatio
        val height = (if (original) params.default_height else params.height) * sizeRatio
        val x = (if (original) params.default_position_x else params.position_x) * widthRatio - width / 2
        val y = (if (original) params.default_position_y else params.position_y) * heightRatio - height / 2
        visibility = if ((if (original) params.default_visible else params.visible) == 2) View.GONE else View.VISIBLE
        alpha = if (original) params.default_alpha else params.alpha
        val layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        layoutParams.leftMargin = x.toInt().coerceIn(0, maxOf(scrWidth - width.toInt(), 0).takeIf { scrWidth > 0 } ?: x.toInt())
        layoutParams.topMargin = y.toInt().coerceIn(0, maxOf(scrHeight - height.toInt(), 0).takeIf { scrHeight > 0 } ?: y.toInt())
        this.layoutParams = layoutParams
        return layoutParams
    }

    protected open fun buttonValue(): Int = when (params.style) {
        7 -> -1
        8 -> 0
        else -> 1
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                downTime = event.eventTime
                if (!locked) click(1)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                if (params.operation == 3 && (locked || event.eventTime - downTime >= HandlerGameButtonView.LOCK_MS)) {
                    locked = !locked
                    lockListener?.onLock(locked)
                }
                if (!locked) click(0)
            }
        }
        return true
    }

    protected fun click(press: Int) {
        mouseListener?.onMouseClick(0, 0, params.code, buttonValue(), press)
    }
}
