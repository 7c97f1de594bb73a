/*
 * A touch area acting as a floating joystick: the point where a finger goes down becomes the
 * center. Every down, move, up and cancel event is forwarded, with the view's tag and that center,
 * to the HotJoystaickCallback set by setHotJoystickCallback. getJoystickParamsValue derives
 * distance, axis values and one of eight directions from the latest touch and center, and vibrates
 * briefly when the direction changes. Resetting lastDirection to -1 on down and release makes the
 * first direction computed afterwards count as a change.
 */
package com.lorranex.cloudgame.handler.view.joystick.hot

import android.annotation.SuppressLint
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.handler.utils.HandlerPoint
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView

class HotJoystickView : HandlerBaseButtonView, View.OnTouchListener {
    constructor(context: Context) : super(context = context) {
        initParams(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initParams(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initParams(context)
    }


    private var callback: HotJoystaickCallback? = null
    private var mContext: Context? = null
    private var mVibrator: Vibrator? = null
    private var tagHotJoystick = ""

    /**
     * Results of getJoystickParamsValue; power, both axis values and the direction all become 0
     * when the touch sits on the center.
     */
    private var lastPower = 0.0
    private var lastAngleAxis_x = 0.0
    private var lastAngleAxis_y = 0.0
    private var lastDirection = 0
    private val RAD = 57.2957795

    private val touchPoint: HandlerPoint by lazy {
        HandlerPoint(0.0, 0.0)
    }

    /**
     * The same instance is passed to the callback on every event, so a receiver holding it sees
     * its values overwritten by later presses.
     */
    private val centerPoint: HandlerPoint by lazy {
        HandlerPoint(0.0, 0.0)
    }


    @SuppressLint("MissingPermission")
    private fun getJoystickParamsValue() {
        //强度值（与中心点的距离）
        val y1 = touchPoint.x - centerPoint.x
        val x1 = touchPoint.x - centerPoint.x
        val y2 = touchPoint.y - centerPoint.y
        val x2 = touchPoint.y - centerPoint.y
        // Distance from the center, sqrt(dx*dx + dy*dy); dx 3 and dy 4 give 5. At 0 the angle is
        // undefined, so the values are reset and the method returns early.
        lastPower = Math.sqrt(y1 * x1 + y2 * x2)
        if (lastPower == 0.0) {
            lastDirection = 0
            lastAngleAxis_x = 0.0
            lastAngleAxis_y = 0.0
            return
        }
        //当前的一坐标轴角度
        val angle = Math.atan2((centerPoint.y - touchPoint.y), (touchPoint.x - centerPoint.x))
        val angleAxis_y = angle * (180 / Math.PI)
        lastAngleAxis_x = Math.cos(angle)
        lastAngleAxis_y = Math.cos(Math.atan2(touchPoint.x - centerPoint.x, touchPoint.y - centerPoint.y))
        // Eight 45-degree sectors counterclockwise from 1 on the right; e.g. 10 px right and 10 px
        // up gives 45 degrees and direction 2. Shared boundaries go to the earlier branch, so
        // exactly 22.5 gives 1, and anything beyond ±157.5 falls through to 5.
        val currentDirection = if (-22.5 <= angleAxis_y && angleAxis_y <= 22.5) {
            1 // 右
        } else if (22.5 <= angleAxis_y && angleAxis_y <= 67.5) {
            2 // 右上
        } else if (67.5 <= angleAxis_y && angleAxis_y <= 112.5) {
            3 // 上
        } else if (112.5 <= angleAxis_y && angleAxis_y <= 157.5) {
            4 // 左上
        } else if (-67.5 <= angleAxis_y && angleAxis_y <= -22.5) {
            8 // 右下
        } else if (-112.5 <= angleAxis_y && angleAxis_y <= -67.5) {
            7 // 下
        } else if (-157.5 <= angleAxis_y && angleAxis_y <= -112.5) {
            6 // 左下
        } else {
            5 // 左
        }

        if (currentDirection != lastDirection) {
            lastDirection = currentDirection
            // Vibration happens only on a direction change and only when
            // ComSPHelper.getComGameShack() is true; the Vibrator is fetched once from the app
            // context, and a 20 ms pulse that throws is logged rather than propagated.
            if (ComSPHelper.getComGameShack()) {
                if (mVibrator == null) {
                    mVibrator = ComBaseUtils.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                try {
                    mVibrator!!.vibrate(20)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initParams(context: Context) {
        mContext = context
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null) return false
        if (event == null) return false
        touchPoint.x = event.x.toDouble()
        touchPoint.y = event.y.toDouble()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //以按下位置作为摇杆中心
                centerPoint.x = event.x.toDouble()
                centerPoint.y = event.y.toDouble()
                // The direction is reset only when a callback is set; without one, a down just
                // moves the center.
                callback?.let {
                    lastAngleAxis_x = 0.0
                    lastAngleAxis_y = 0.0
                    lastDirection = -1
                    it.onTouchHotJoystickEvent(tagHotJoystick, event, centerPoint)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                callback?.onTouchHotJoystickEvent(tagHotJoystick, event, centerPoint)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastAngleAxis_x = 0.0
                lastAngleAxis_y = 0.0
                lastDirection = -1
                callback?.onTouchHotJoystickEvent(tagHotJoystick, event, centerPoint)
            }
        }
        // Not consuming the event leaves it to the view's own onTouchEvent, which decides whether
        // later events of the gesture arrive here.
        return false
    }

    fun setHotJoystickCallback(hotJoystickCallback: HotJoystaickCallback) {
        callback = hotJoystickCallback
    }
}
