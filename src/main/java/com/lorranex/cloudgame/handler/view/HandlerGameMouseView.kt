package com.lorranex.cloudgame.handler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.utils.HandlerMouseEventObserver

/**
 * An on-screen mouse button (key_type 6): style 6 is the left button, 7 the middle, 8 the right.
 * Press and release send a mouse click at the finger; it locks like a pad button.
 */
open class HandlerGameMouseView(context: Context) : HandlerGameButtonView(context) {
    protected var mouseListener: HandlerMouseEventObserver? = null
    private var screenWidth = 0
    private var screenHeight = 0

    fun setScrWidth(width: Int) {
        screenWidth = width
    }

    fun setScrHeight(height: Int) {
        screenHeight = height
    }

    fun setEventListener(listener: HandlerMouseEventObserver) {
        mouseListener = listener
    }

    fun eventLockListener(listener: OnLockListener) {
        eventLockListener(object : HandlerGameButtonView.OnLockListener {
            override fun onLock(isLock: Boolean) = listener.onLock(isLock)
        })
    }

    /**
     * Sizes and places the view as the pad's other buttons are (the centre scaled per axis, the
     * size by the smaller ratio; id 0 takes the default_* fields) and returns its layout params.
     */
    fun setViewDataParams(gamePadId: Int, widthRatio: Double, heightRatio: Double, sizeRatio: Double): RelativeLayout.LayoutParams {
        val params = buttonParams
        val default = gamePadId == 0
        val width = (if (default) params.default_width else params.width) * sizeRatio
        val height = (if (default) params.default_height else params.height) * sizeRatio
        val layoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        layoutParams.leftMargin = ((if (default) params.default_position_x else params.position_x) * widthRatio - width / 2).toInt()
        layoutParams.topMargin = ((if (default) params.default_position_y else params.position_y) * heightRatio - height / 2).toInt()
        visibility = if ((if (default) params.default_visible else params.visible) == 2) View.GONE else View.VISIBLE
        alpha = if (default) params.default_alpha else params.alpha
        this.layoutParams = layoutParams
        return layoutParams
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    protected open val label: Int
        get() = when (buttonParams.style) {
            7 -> R.string.handler_mouse_middle
            8 -> R.string.handler_mouse_right
            else -> R.string.handler_mouse_left
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The placeholder art shows no mouse, so a button without text carries its name
        if (text.isEmpty()) {
            labelPaint.textSize = height / 4f
            canvas.drawText(context.getString(label), width / 2f, (height - labelPaint.ascent() - labelPaint.descent()) / 2f, labelPaint)
        }
    }

    override fun onPress(down: Boolean) {
        // The game's mouse buttons: 1 left, 0 right, -1 middle
        val button = when (buttonParams.style) {
            7 -> -1
            8 -> 0
            else -> 1
        }
        mouseListener?.onMouseClick(touchX, touchY, 0, button, if (down) 1 else 0)
    }

    interface OnLockListener {
        fun onLock(isLock: Boolean)
    }
}
