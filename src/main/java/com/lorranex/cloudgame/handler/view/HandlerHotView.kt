/*
 * Touch area that records where a gesture starts and passes each move, lift and cancel event,
 * together with that start point, to a single registered listener. ACTION_DOWN saves the start
 * point in centerPoint, and later events forward it unchanged so the listener can work out the
 * offset from the start. onTouch returns false, so the view's own touch handling still runs,
 * including the click listener, whose handler here is empty. Setting this class as click listener
 * replaces the base class listener, so handleDidSelect is not called.
 */
package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.lorranex.cloudgame.handler.utils.HandlerPoint

class HandlerHotView : HandlerBaseButtonView, View.OnClickListener, View.OnTouchListener {

    /**
     * Degrees per radian, equal to 180 divided by pi.
     */
    private val RAD = 57.2957795
    private var touchListener: OnTouchMoveListener? = null
    private val touchPoint: HandlerPoint by lazy { HandlerPoint(0.0, 0.0) }
    private val centerPoint: HandlerPoint by lazy { HandlerPoint(0.0, 0.0) }
    private var lastAngle = 0

    constructor(context: Context) : super(context) {
        initialize()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        initialize()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize()
    }

    private fun initialize() {
        setOnClickListener(this)
        setOnTouchListener(this)
    }

    override fun onClick(v: View?) {

    }

    override fun handleItemChanged() {

    }

    @SuppressLint("MissingPermission")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event or view is ignored.
        if (event != null && v != null) {
            touchPoint.x = event.x.toDouble()
            touchPoint.y = event.y.toDouble()
            // The raw action is compared, so the pointer-down and pointer-up events of a second
            // finger match no branch.
            when(event.action) {
                MotionEvent.ACTION_DOWN -> {
                    centerPoint.x = event.x.toDouble()
                    centerPoint.y = event.y.toDouble()
                }
                MotionEvent.ACTION_MOVE -> {
                    touchListener?.onTouchMove(event, centerPoint)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Lift and cancel go through the same callback as moves, and the listener
                    // tells them apart by event.action.
                    touchListener?.onTouchMove(event, centerPoint)
                }
            }
        }
        return false
    }

    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    fun setOnTouchMoveEvent(touchListener: OnTouchMoveListener) {
        this.touchListener = touchListener
    }

    interface OnTouchMoveListener {
        fun onTouchMove(event: MotionEvent, centerPoint: HandlerPoint)
    }
}
