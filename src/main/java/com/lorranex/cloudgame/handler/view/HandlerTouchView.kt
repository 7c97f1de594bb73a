/*
 * Turns touches on a screen-sized view into mouse events for the HandlerMouseEventObserver
 * registered through setOnTouchMoveEvent; until one is registered, touches are still tracked but
 * nothing is sent. Each event first records its offset from the previous event. A down then sends
 * a press at raw screen coordinates, while move, up and cancel send either that offset or raw
 * coordinates, chosen by the shared onTouchState. The companion fields are static, so the state,
 * button code and value are shared by every instance.
 */
package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.lorranex.cloudgame.handler.utils.getScreenSizeOfDevice
import com.lorranex.cloudgame.handler.utils.HandlerMouseEventObserver

/**
 * 全屏幕的点击视图，实现触屏屏幕的操作。
 */
class HandlerTouchView : HandlerBaseButtonView, View.OnClickListener, View.OnTouchListener {

    companion object {
        /*点击状态 0： 原点状态 1：移动状态*/
        @JvmStatic
        var onTouchState: Int = 0
        /**
         * Passed with mouseDefaultValue on every press and release; both are read at event time,
         * so changing them affects the next event.
         */
        var mouseDefaultCode: Int = 1
        @JvmStatic
        var mouseDefaultValue: Int = 1
        @JvmStatic
        val onTouchMoveJniCallBackPoint = Point(0, 0)
    }

    private var eventObserverHandler: HandlerMouseEventObserver? = null

    constructor(context: Context) : super(context = context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    lateinit var point: Point
    var controlType = 1

    private fun initialize() {
        setOnClickListener(this)
        setOnTouchListener(this)
        // The view is sized to the point returned by getScreenSizeOfDevice, so it covers the whole
        // screen.
        point = getScreenSizeOfDevice(context)
        setWidth(point.x)
        setHeight(point.y)
    }

    override fun handleItemChanged() {

    }

    override fun onClick(v: View?) {
    }

    private val screenTouchMovePoint = Point(0, 0)
    private val touchPoint: Point by lazy {
        Point(0, 0)
    }

    @SuppressLint("MissingPermission")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null || v == null) return false
        // Offset from the previous event, computed before touchPoint is overwritten; e.g. a
        // previous x of 100 and a current x of 130 gives 30.
        this.screenTouchMovePoint.x = event!!.x.toInt() - touchPoint.x
        this.screenTouchMovePoint.y = event!!.y.toInt() - touchPoint.y
        touchPoint.x = event!!.x.toInt()
        touchPoint.y = event!!.y.toInt()
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                onTouchMoveJniCallBackPoint.x = 0
                onTouchMoveJniCallBackPoint.y = 0
                // Every new press resets the shared state to 0, so the gesture's moves and release
                // use raw coordinates while it stays 0.
                onTouchState = 0
                // The final argument is 1 for the press; up and cancel both send 0, so a cancelled
                // gesture still ends with a release.
                eventObserverHandler?.onMouseClick(
                    event.rawX.toInt(),
                    event.rawY.toInt(), mouseDefaultCode, mouseDefaultValue, 1
                )
            }
            MotionEvent.ACTION_MOVE -> {
                if (onTouchState == 1) {
                    eventObserverHandler?.onMouseMove(
                        screenTouchMovePoint.x,
                        screenTouchMovePoint.y
                    )
                } else {
                    eventObserverHandler?.onMouseMove(
                        event.rawX.toInt(),
                        event.rawY.toInt()
                    )
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (onTouchState == 1) {
                    eventObserverHandler?.onMouseClick(
                        screenTouchMovePoint.x,
                        screenTouchMovePoint.y,
                        mouseDefaultCode, mouseDefaultValue, 0
                    )
                } else {
                    eventObserverHandler?.onMouseClick(
                        event.rawX.toInt(),
                        event.rawY.toInt(), mouseDefaultCode, mouseDefaultValue, 0
                    )
                }
            }
            else -> {

            }
        }
        // Returning false passes the event on to the view's own onTouchEvent; because
        // setOnClickListener makes the view clickable, that handler consumes the down and the rest
        // of the gesture still reaches this listener.
        return false
    }

    fun setOnTouchMoveEvent(eventObserverHandler: HandlerMouseEventObserver) {
        this.eventObserverHandler = eventObserverHandler
    }

}
