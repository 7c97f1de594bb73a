/*
 * Turns finger drags on this view into relative joystick values. onTouch records touchPoint and
 * measures it against centerPoint, and getJoystickParamsValue fills lastPower, lastDirection and
 * the axis cosines. On a move step startMove reports these values to the callback and then moves
 * centerPoint onto the touch point, so each report covers only the motion since the previous
 * event. ACTION_UP calls stopMove, which reports zeros, and so does 200 ms without another move,
 * through mHandler.
 */
package com.lorranex.cloudgame.handler.view.joystick.touch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.lorranex.cloudgame.common.ComWeakHandler
import com.lorranex.cloudgame.handler.utils.HandlerPoint
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Describe：拖动摇杆
 */
class HotJoystickTouchView : HandlerBaseButtonView, View.OnTouchListener {

    private val CLICKTIME = 200L // 点击事件间隔时间

    private var mUserEventUpTime: Long = 0L

    private var isSendOnBarclick: Boolean = false

    /**
     * Divisor that turns pixel distance into power: a 3 px step gives 3 / 5 = 0.6, and steps of 5
     * px or more are clamped to 1.0.
     */
    private var powerLimit: Double = 5.0 // 功率限制

    private val touchPoint : HandlerPoint by lazy {
        // 触摸点
        HandlerPoint(0.0, 0.0)
    }

    /**
     * onTouch treats an x of 0.0 as not yet set, and ACTION_UP writes 0.0 back to clear it.
     */
    private val centerPoint : HandlerPoint by lazy {
        //中心点
        HandlerPoint(0.0, 0.0)
    }

    private var lastAngleAxis_x = 0.0 // X轴角度 余弦角

    private var lastAngleAxis_y = 0.0 // y轴角度 正余弦角

    private var lastPower = 0.0 // 灵敏度

    private var lastDirection = 0 // 方向

    private var lastMoveDis = 0.0

    private var mContext: Context? = null

    private val stopMoveJoyStick = 1

    private val timeout = 200L

    /**
     * Each ACTION_MOVE removes the stop message and posts it again with the timeout delay, so
     * stopMove fires only after 200 ms without a further move.
     */
    private val mHandler: ComWeakHandler by lazy {
        // 超时未移动时停止摇杆
        ComWeakHandler(Handler.Callback {
            stopMove()
            return@Callback false
        })
    }

    private var callback: HotJoystickTouchCallback? = null

    fun setHotJoystickCallback(hotJoystickCallback: HotJoystickTouchCallback){
        callback = hotJoystickCallback
    }

    constructor(context: Context) : super(context) {
        initParams(context)
    }

    constructor(context: Context, attributeset: AttributeSet) : super(context, attributeset) {
        initParams(context)
    }

    constructor(context: Context, attributeset: AttributeSet, i: Int) : super(context, attributeset, i) {
        initParams(context)
    }

    /**
     * 获取触摸参数
     */
    @SuppressLint("MissingPermission")
    private fun getJoystickParamsValue() {
        getJoystickPower()
        if (lastPower == 0.0) {
            return
        }
        // The y difference is flipped because screen y grows downward, so the angle runs
        // counterclockwise from the right; the X cosine equals dx / distance and the Y value
        // equals (touch.y - center.y) / distance.
        val radian = Math.atan2(centerPoint.y - touchPoint.y, touchPoint.x - centerPoint.x)
        val inDegree = 57.29577951308232 * radian
        //移动的余弦角X
        lastAngleAxis_x = Math.cos(radian)
        //移动的余弦角y
        lastAngleAxis_y = Math.cos(Math.atan2(touchPoint.x - centerPoint.x, touchPoint.y - centerPoint.y))

        // Eight 45-degree sectors, checked in order, so a shared boundary such as 22.5 goes to the
        // earlier one: 1 is right, 3 up, 5 left, 7 down. A 2 px step straight up gives 90 degrees
        // and direction 3.
        lastDirection = when {
            (-22.5 <= inDegree && inDegree <= 22.5) -> 1
            (22.5 <= inDegree && inDegree <= 67.5) -> 2
            (67.5 <= inDegree && inDegree <= 112.5) -> 3
            (112.5 <= inDegree && inDegree <= 157.5) -> 4
            (-67.5 <= inDegree && inDegree <= -22.5) -> 8
            (-112.5 <= inDegree && inDegree <= -67.5) -> 7
            (-157.5 <= inDegree && inDegree <= -112.5) -> 6
            else -> 5
        }
    }

    /**
     * 获取功率
     */
    private fun getJoystickPower() {
        // Zero distance clears the direction and both axes, so the callback sees a neutral stick.
        lastPower = (sqrt((touchPoint.x - centerPoint.x).pow(2.0) + (touchPoint.y - centerPoint.y).pow(2.0)) / powerLimit)
        Log.e("HandlerJoystickViewMove", "getJoystickPower  lastPower${lastPower} touchPoint.x=$touchPoint.x centerPoint.x=$centerPoint.x" +
                " touchPoint.y=$touchPoint.y centerPoint.y=$centerPoint.y joystickRadius=5")
        if (lastPower == 0.0){
            lastDirection = 0
            lastAngleAxis_x = 0.0
            lastAngleAxis_y = 0.0
        }else{
            // 长摇杆有效范围
            if (lastPower > 0.05 && lastPower < 0.4){
                // A 1 px step gives 0.2 and is raised to 0.4, while a 0.2 px step gives 0.04 and
                // keeps that value.
                lastPower = 0.4
            }else if(lastPower > 1.0){
                lastPower = 1.0
            }
        }
    }

    private fun initParams(context: Context){
        mContext = context
        // 设置事件监听回调
        setOnTouchListener(this)
    }

    private fun startMove(){
        Log.e("HotJoystickTouchView", "移动")
        // Recentering makes the next event measure only its own displacement, not the whole drag
        // since ACTION_DOWN.
        centerPoint.x = touchPoint.x
        centerPoint.y = touchPoint.y
        callback?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
    }

    internal fun stopMove(){
        Log.e("HotJoystickTouchView", "停止")
        lastDirection = 0
        lastAngleAxis_x = 0.0
        lastAngleAxis_y = 0.0
        lastPower = 0.0
        lastMoveDis = 0.0
        callback?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
        // Set after the zero report, and the next getJoystickParamsValue call overwrites it.
        lastDirection = - 1
    }

    /**
     * 触摸监听
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == null || event == null){
            return false
        }

        touchPoint.x = event.x.toDouble()
        touchPoint.y = event.y.toDouble()
        // When no center is set, the touch point becomes the center, so the first event measures
        // zero distance.
        if (centerPoint.x == 0.0){
            centerPoint.x = touchPoint.x
            centerPoint.y = touchPoint.y
        }
        //定一个 中心点 和 触摸点的举例
        val lastQ = sqrt(((touchPoint.x - centerPoint.x).pow(2.0) + (touchPoint.y - centerPoint.y).pow(2.0)))
        // Computed before the action is known; ACTION_DOWN does not report these values, and on
        // ACTION_UP stopMove replaces them with zeros.
        getJoystickParamsValue()
        Log.e("HotJoystickTouchView", "距离=${lastQ}" + "   方向=${lastDirection}" + "    力度=${lastPower}" + "     角度x=${lastAngleAxis_x}" + "    角度y=${lastAngleAxis_y}")

        when(event.action){
            MotionEvent.ACTION_DOWN -> {
                centerPoint.x = touchPoint.x
                centerPoint.y = touchPoint.y
                Log.e("HotJoystickTouchView", "ACTION_DOWN=== ")
            }

            MotionEvent.ACTION_UP -> {
                Log.e("HotJoystickTouchView", "ACTION_UP=== ")
                centerPoint.x = 0.0
                centerPoint.y = 0.0
                mHandler.removeMessages(stopMoveJoyStick)
                stopMove()
            }

            MotionEvent.ACTION_MOVE -> {
                mHandler.removeMessages(stopMoveJoyStick)
                mHandler.sendEmptyMessageDelayed(stopMoveJoyStick, timeout)

                Log.e("HotJoystickTouchView", "ACTION_MOVE=== ")
                // Stops only when this step and the previous one were both under 1 px; a single
                // slow step after a real move is still reported.
                if (lastQ < 1 && lastMoveDis < 1){
                    stopMove()
                }else{
                    startMove()
                }
                lastMoveDis = lastQ
            }
        }
        return false
    }
}
