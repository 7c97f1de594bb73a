package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.utils.HandlerButtonEventObserver
import com.lorranex.cloudgame.handler.utils.HandlerUtility

/**
 * An on-screen button. A key (key_type 5) sends its key code on press and release; a trigger
 * (key_type 4, or a *_TRIGGER name) drives L2 or R2 fully; any other pad button sets or clears its
 * XInput bit (value) in pad 0 and sends the whole pad state. With operation 3 (长按后锁定) a long
 * press locks it down until the next touch.
 */
open class HandlerGameButtonView(context: Context) : HandlerBaseButtonView(context) {
    protected lateinit var buttonParams: HandlerButtonParams
    private var eventListener: HandlerButtonEventObserver? = null
    private var lockListener: OnLockListener? = null
    private var isLock = false
    private var isDown = false

    // Where the finger is, in screen pixels
    protected var touchX = 0
    protected var touchY = 0

    private val lockAction = Runnable {
        isLock = true
        lockListener?.onLock(true)
    }

    fun setHandlerButtonDataParam(params: HandlerButtonParams) {
        buttonParams = params
    }

    fun setEventListener(listener: HandlerButtonEventObserver) {
        eventListener = listener
    }

    fun eventLockListener(listener: OnLockListener) {
        lockListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchX = event.rawX.toInt()
        touchY = event.rawY.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                if (isLock) {
                    // A touch on a locked button unlocks and releases it
                    isLock = false
                    lockListener?.onLock(false)
                    sendPress(false)
                } else {
                    sendPress(true)
                    if (buttonParams.operation == 3) postDelayed(lockAction, ViewConfiguration.getLongPressTimeout().toLong())
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                removeCallbacks(lockAction)
                if (!isLock && isDown) sendPress(false)
            }
        }
        return true
    }

    private fun sendPress(down: Boolean) {
        isDown = down
        onPress(down)
    }

    protected open fun onPress(down: Boolean) {
        val params = buttonParams
        if (params.key_type == 5) {
            eventListener?.onButtonEvent(params.code, if (down) 1 else 0)
            return
        }
        val pad = HandlerUtility.gamePads[0]
        if (params.key_type == 4 || params.name?.endsWith("_TRIGGER") == true) {
            if (params.name?.contains("LEFT") == true) pad.L2 = if (down) 255 else 0
            else pad.R2 = if (down) 255 else 0
        } else {
            pad.wButtons = if (down) pad.wButtons or params.value else pad.wButtons and params.value.inv()
        }
        eventListener?.onValueChanged(pad.wButtons, pad.LX, pad.LY, pad.RX, pad.RY, pad.L2, pad.R2)
    }

    interface OnLockListener {
        fun onLock(isLock: Boolean)
    }
}
