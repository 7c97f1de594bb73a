package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.utils.HandlerButtonEventObserver
import com.lorranex.cloudgame.handler.utils.HandlerUtility

/**
 * An on-screen pad button. Pressing it presses its control: a gamepad button (key_type 1: the
 * XInput bit in value, or a trigger) in the first pad's state, sent whole; any other key its
 * keyboard code. operation 1 repeats the press while held (turbo), 3 locks it down on a long press
 * until the next tap.
 */
open class HandlerGameButtonView(context: Context) : HandlerBaseButtonView(context) {
    interface OnLockListener {
        fun onLock(isLock: Boolean)
    }

    private lateinit var params: HandlerButtonParams
    private var eventListener: HandlerButtonEventObserver? = null
    private var lockListener: OnLockListener? = null
    private val repeater = Handler(Looper.getMainLooper())
    private var locked = false
    private var downTime = 0L
    private val turbo = object : Runnable {
        override fun run() {
            press(false)
            press(true)
            repeater.postDelayed(this, TURBO_MS)
        }
    }

    fun setHandlerButtonDataParam(params: HandlerButtonParams) {
        this.params = params
    }

    fun setEventListener(listener: HandlerButtonEventObserver) {
        eventListener = listener
    }

    fun eventLockListener(listener: OnLockListener) {
        lockListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                downTime = event.eventTime
                if (!locked) press(true)
                if (params.operation == 1) repeater.postDelayed(turbo, TURBO_MS)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                repeater.removeCallbacks(turbo)
                if (params.operation == 3 && (locked || event.eventTime - downTime >= LOCK_MS)) {
                    locked = !locked
                    lockListener?.onLock(locked)
                }
                if (!locked) press(false)
            }
        }
        return true
    }

    private fun press(down: Boolean) {
        val listener = eventListener ?: return
        if (params.key_type != 1) {
            listener.onButtonEvent(params.code, if (down) 1 else 0)
            return
        }
        val pad = HandlerUtility.gamePads[0]
        when (params.name) {
            "GAMEPAD_LEFT_TRIGGER" -> pad.L2 = if (down) 255 else 0
            "GAMEPAD_RIGHT_TRIGGER" -> pad.R2 = if (down) 255 else 0
            else -> pad.wButtons = if (down) pad.wButtons or params.value else pad.wButtons and params.value.inv()
        }
        listener.onValueChanged(pad.wButtons, pad.LX, pad.LY, pad.RX, pad.RY, pad.L2, pad.R2)
    }

    companion object {
        const val TURBO_MS = 100L
        const val LOCK_MS = 500L
    }
}
