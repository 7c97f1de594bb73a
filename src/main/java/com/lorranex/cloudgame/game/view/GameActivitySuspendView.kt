/*
 * Floating ball that the user drags up and down the screen and taps to fire a click callback. The
 * touch listener set up in init moves the view's y by each finger step and clamps it between the
 * top margin and the lower limit that onLayout computes. On release it checks two things: how long
 * the finger was down, and how long since the last accepted click. onLayout depends on mLeftView,
 * which onFinishInflate looks up, so the view has to be inflated from a layout that contains that
 * child.
 */
package com.lorranex.cloudgame.game.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import java.util.Calendar

/**
 * 手机悬浮球
 */
class GameActivitySuspendView : RelativeLayout {

    /**
     * Longest press, in milliseconds, that still counts as a tap rather than a drag.
     */
    private val TOUCH_TIME_THRESHOLD = 150
    /**
     * Raw screen coordinates from the last DOWN or MOVE event, so each MOVE shifts the view by
     * only the change since the previous event.
     */
    private var mPrevX = 0f
    private var mPrevY = 0f
    /**
     * Wall-clock time of the last ACTION_DOWN, which isOnClickEvent compares against at ACTION_UP.
     */
    private var mLastTouchDownTime: Long = 0

    //界面高度
    private var viewHeight = 0

    //界面宽度
    private var viewWidth = 0

    //屏幕高度
    private var screenHeight = 0

    //屏幕宽度
    private var screenWidth = 0

    //抛出去的view宽度
    private var viewLeftWidth = 0

    //抛出去的view左边距
    private var viewLeftMarginLeft = 0

    //抛出去的view下边距
    private var viewMarginBottom = 0

    //抛出去的view上边距
    private var viewMarginTop = 0
    private var mContext: Context? = null
    private lateinit var mLeftView: ImageView
    /**
     * Time of the last accepted click only; taps that isFastDoubleClick rejects leave it
     * unchanged.
     */
    private var lastClickTime:Long = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet? = null) {
        mContext = context
        // The screen height read here stays fixed after construction, and onLayout uses it to
        // compute the lower drag limit.
        screenWidth = ComDeviceUtils.getScreenWH(context)[0]
        screenHeight = ComDeviceUtils.getScreenWH(context)[1]

        // The listener returns false, so every event is also passed on to the view's own touch
        // handling.
        setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    ComLoggerUtils.getInstance().EShort("TouchListener", "MotionEvent.ACTION_DOWN")
                    //每次按下时，记录按下时间
                    mLastTouchDownTime = Calendar.getInstance().timeInMillis

                    mPrevX = event.rawX
                    mPrevY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    ComLoggerUtils.getInstance().EShort("TouchListener", "MotionEvent.ACTION_MOVE")

                    //移动的时候更新悬浮窗的位置
                    var tranX = this.y
                    tranX = tranX + event.rawY - mPrevY

                    // Clamp example: screenHeight 2000, topMargin 100, viewHeight 200 gives
                    // viewMarginBottom 1700. With y 500 and rawY going from 800 to 2100, tranX is
                    // 1800, which is clamped to 1700.
                    if (tranX < (if (this.layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).topMargin else 0)) {
                        tranX = if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).topMargin.toFloat() else 0f
                    } else {
                        if (tranX > viewMarginBottom) {
                            tranX = viewMarginBottom.toFloat()
                        }
                    }
                    this.y = tranX
                    mPrevX = event.rawX
                    mPrevY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    ComLoggerUtils.getInstance().EShort("TouchListener", "MotionEvent.ACTION_UP")
                    // A release counts as a click only if it comes within 150 ms of the press,
                    // however far the finger moved in that time.
                    if (isOnClickEvent()) {
                        if (!isFastDoubleClick())
                            clickEventListener?.onClick()
                    }
                }
            }
            false
        }
    }

    //点击屏幕事件监听器，手指在屏幕上的时间小于150ms时
    private fun isOnClickEvent():Boolean {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD
    }
    private fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // A tap less than 500 ms after the last accepted click is dropped.
        if (time - lastClickTime < 500) {
            return true
        }
        lastClickTime = time
        return false
    }

    private var clickEventListener: OnClickEvent? = null

    interface OnClickEvent {
        fun onClick()
    }

    fun clickEventListener(listener: OnClickEvent) {
        clickEventListener = listener
    }

    /**
     * Runs only when the view is inflated from XML, and it must run before onLayout reads
     * mLeftView.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mLeftView = findViewById<ImageView>(R.id.iv_flash_sale_icon)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        viewHeight = measuredHeight
        viewWidth = measuredWidth
        viewLeftWidth = mLeftView.measuredWidth
        viewLeftMarginLeft = if (mLeftView.layoutParams is ViewGroup.MarginLayoutParams) (mLeftView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin else 0
        viewMarginTop = if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).topMargin else 0
        // Largest allowed y, so that the bottom edge of the view stays on screen, given that the
        // top margin is also the smallest allowed y.
        viewMarginBottom = screenHeight -  viewMarginTop- viewHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
