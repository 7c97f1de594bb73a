/*
 * A square on-screen joystick view that turns a touch point into a clamped knob position, a power
 * value, a unit direction vector and one of eight 45-degree direction codes, and draws a ring, a
 * knob and a highlight for the current direction. Touches come from onTouchEvent, or from another
 * view through linkageJoystickViewExtend. Both store the finger point and pass it to
 * actionTouchEvent, which clamps it, calls getJoystickParamsValue and invalidates. onSizeChanged
 * scales every bitmap and builds the draw rectangles, and onDraw skips drawing until that has run.
 * While a finger is down and a callback is set, a background thread posts the latest values to the
 * callback on the UI thread every loopInterval milliseconds. Release stops it, recentres the knob
 * and sends zeros, and a press within 200 ms of the previous release is reported through
 * onBarClick, with a matching report on the next release.
 */
package com.lorranex.cloudgame.handler.view.joystick

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.handler.utils.HandlerBitmapUtils
import com.lorranex.cloudgame.handler.utils.HandlerPoint

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Implements Runnable so the view itself is the body of the repeat thread started on each press.
 */
open class HandlerJoystickViewMove : AppCompatTextView, Runnable {
    /**
     * Pixel centre of the view, recomputed from width and height at the start of every onDraw; the
     * touch maths reads the values from the latest draw.
     */
    private var centerX = 0.0
    private var centerY = 0.0
    private val RAD = 57.2957795
    /**
     * Knob centre in view pixels; set from the touch point, then pulled back by actionTouchEvent
     * to at most 0.7 × joystickRadius from the centre.
     */
    private var xPosition = 0.0
    private var yPosition = 0.0
    /**
     * Radii in pixels, set by onSizeChanged: joystickRadius is half the smaller side and
     * centerBallRadius a quarter of that, truncated (300 px gives 150 and 37).
     */
    private var centerBallRadius = 0
    private var joystickRadius = 0
    /**
     * Only the first constructor changes this. The XML constructors keep true and load the left
     * knob image, while the first constructor defaults to false and loads the right one.
     */
    private var isLeftJoystick = true
    private var onJoystickCallback: JoystickViewEventCallback? = null
    /**
     * Last values computed by getJoystickPower and getJoystickParamsValue; they are sent to the
     * callback at once and again by the repeat thread.
     */
    private var lastPower = 0.0
    private var lastAngleAxis_x = 0.0
    private var lastAngleAxis_y = 0.0
    /**
     * 0 means centred and 1–8 are the eight 45-degree sectors counter-clockwise from right; -1 is
     * set after release. onDraw draws no highlight for 0 or -1.
     */
    private var lastDirection = 0
    /**
     * Time of the last release; starting at 0 means the very first press can never count as a
     * click.
     */
    private var mUserEventUpTime: Long = 0
    /**
     * Longest gap in milliseconds between a release and the next press for that press to be
     * reported through onBarClick.
     */
    private val CLICKTIME: Long = 200

    //标记按下时是否已发送过点击事件，抬起时据此再发送一次
    private var isSendOnBarclick = false
    /**
     * Each image is loaded at resource size in initView, then replaced in onSizeChanged by a copy
     * scaled to the knob or ring diameter.
     */
    private lateinit var mBackgroundBitmap: Bitmap
    private lateinit var mBackgroundBitmapCenterView: Bitmap
    private lateinit var mCenterBallBitmap: Bitmap
    private lateinit var mBackgroundBitmapRight: Bitmap
    private lateinit var mBackgroundBitmapRightDown: Bitmap
    private lateinit var mBackgroundBitmapLeft: Bitmap
    private lateinit var mBackgroundBitmapLeftDown: Bitmap
    private lateinit var mBackgroundBitmapLeftTop: Bitmap
    private lateinit var mBackgroundBitmapTopRight: Bitmap
    private lateinit var mBackgroundBitmapTop: Bitmap
    private lateinit var mBackgroundBitmapDown: Bitmap
    /**
     * Null until onSizeChanged has run; onDraw treats null background rectangles as the signal to
     * draw nothing.
     */
    private var mCenterBallSrcRect: Rect? = null
    private var mCenterBallDesRect: RectF? = null
    private var mBackgroundSrcRect: Rect? = null
    private var mBackgroundDesRect: RectF? = null
    /**
     * Fetched lazily on the first direction change that needs a vibration, then reused.
     */
    private var mVibrator: Vibrator? = null

    /**
     * Java默认的多线程
     */
    private var thread: Thread

    /**
     * 回调间隔（毫秒）
     */
    private var loopInterval: Long = 100

    /**
     * isLeftJoystick must be set before initView, because initView picks the knob image from it.
     */
    constructor(context: Context, isLeft: Boolean = false) : super(context) {
        this.isLeftJoystick = isLeft
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Expects xPosition and yPosition to hold the new finger point. The clamp and the value
     * calculation run before the release branch, so a release still processes the last point once
     * before everything is zeroed. invalidate only schedules a redraw, so the frame that is drawn
     * shows the recentred knob.
     */
    private fun actionTouchEvent(motionEvent: MotionEvent?) {
        //判断在用户滑动的时候手指是否超出虚拟杆的范围
        val xOff = xPosition - centerX
        val yOff = yPosition - centerY
        val fDistance = sqrt(xOff * xOff + yOff * yOff)
        //手指超出虚拟杆的范围，直接取虚拟杆的边缘点
        if (fDistance > joystickRadius * 0.7) {
            xPosition = centerX + xOff / fDistance * joystickRadius * 0.7
            yPosition = centerY + yOff / fDistance * joystickRadius * 0.7
        }
        mCenterBallDesRect = RectF(
            (xPosition - centerBallRadius).toFloat(), (yPosition - centerBallRadius).toFloat(),
            (centerBallRadius + xPosition).toFloat(), (centerBallRadius + yPosition).toFloat()
        )
        getJoystickParamsValue()
        invalidate()

        //当手指离开屏幕时要将杆子拉回到中心
        if (motionEvent != null) {
            if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                xPosition = centerX
                yPosition = centerY
                mCenterBallDesRect = RectF(
                    (xPosition - centerBallRadius).toFloat(), (yPosition - centerBallRadius).toFloat(),
                    (centerBallRadius + xPosition).toFloat(), (centerBallRadius + yPosition).toFloat()
                )
                // Stops the repeat thread, which exits at its next loop check or during its sleep.
                thread.interrupt()
                lastDirection = 0
                lastAngleAxis_x = 0.0
                lastAngleAxis_y = 0.0
                lastPower = 0.0
                // The release sends an all-zero update with direction 0.
                onJoystickCallback?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
                mUserEventUpTime = System.currentTimeMillis()
                // Completes a click reported on the press: the flag set there triggers one
                // ACTION_UP report now and is cleared.
                if (isSendOnBarclick && onJoystickCallback != null) {
                    onJoystickCallback?.onBarClick(MotionEvent.ACTION_UP)
                    isSendOnBarclick = false
                }
                // -1 matches no highlight in onDraw and differs from every sector code, so the
                // next move into any sector passes the change check for vibration.
                lastDirection = -1
            }
        }

        //按下操作手柄，启动线程
        if (onJoystickCallback != null) {
            if (motionEvent != null) {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    // A Thread cannot be restarted, so each press interrupts any running one and
                    // starts a fresh instance.
                    if (thread.isAlive) {
                        thread.interrupt()
                    }
                    thread = Thread(this)
                    thread.start()
                    // This immediate update carries the values already computed for the press
                    // point above.
                    onJoystickCallback?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
                    // E.g. release at t=1000 ms and press at t=1150 ms: 150 < 200, so
                    // onBarClick(ACTION_DOWN) is sent once, and the flag waits for the matching
                    // release.
                    if (System.currentTimeMillis() - mUserEventUpTime < CLICKTIME && onJoystickCallback != null && !isSendOnBarclick) {
                        onJoystickCallback?.onBarClick(motionEvent.action)
                        isSendOnBarclick = true
                    }
                }
            }
        }
    }

    /**
     * 按比例缩放Bitmap
     * @param x Float
     * @param y Float
     * @param bitmap Bitmap
     * @return Bitmap
     */
    private fun coverBitmap(x: Float, y: Float, bitmap: Bitmap): Bitmap {
        // Returns a new bitmap scaled by x and y with filtering. Callers pass target diameter
        // divided by current size, so the result is about 2 × radius on each side.
        val matrix = Matrix()
        matrix.postScale(x, y)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @SuppressLint("MissingPermission")
    private fun getJoystickParamsValue() {
        getJoystickPower()
        if (lastPower == 0.0) return
        val radian = atan2(centerY - yPosition, xPosition - centerX)
        val angle = radian * (180 / Math.PI)
        lastAngleAxis_x = cos(radian)
        lastAngleAxis_y = cos(atan2(xPosition - centerX, yPosition - centerY))
        // Closed ranges are checked in order, so a shared border goes to the earlier branch (22.5°
        // gives 1, -67.5° gives 8); anything beyond ±157.5° falls to 5, left.
        val direction = when {
            angle in -22.5..22.5 -> {
                1
            }
            angle in 22.5..67.5 -> {
                2
            }
            angle in 67.5..112.5 -> {
                3
            }
            angle in 112.5..157.5 -> {
                4
            }
            angle in -67.5..-22.5 -> {
                8
            }
            angle in -112.5..-67.5 -> {
                7
            }
            angle in -157.5..-112.5 -> {
                6
            }
            else -> {
                5
            }
        }
        // Vibrates for 20 ms only when the sector changes and ComSPHelper.getComGameShack()
        // returns true; exceptions from the vibrator are printed and ignored.
        if (direction != lastDirection) {
            if (ComSPHelper.getComGameShack()) {
                if (mVibrator == null) {
                    mVibrator = ComBaseUtils.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }
                try {
                    mVibrator!!.vibrate(20)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
        lastDirection = direction
    }

    /**
     * Power is distance divided by 0.7 × joystickRadius, so the clamped edge gives 1. Values above
     * 0.05 and below 0.4 are raised to 0.4, values up to 0.05 pass unchanged, and anything over 1
     * is capped. E.g. with radius 100 (edge 70 px): 3 px gives 0.043, 14 px gives 0.2 raised to
     * 0.4, 35 px gives 0.5.
     */
    private fun getJoystickPower() {
        val xOff = xPosition - centerX
        val yOff = yPosition - centerY
        val fDistance = sqrt(xOff * xOff + yOff * yOff)
        lastPower = fDistance / (joystickRadius * 0.7)
        // Exactly centred: the axes and direction are reset to 0 here, and getJoystickParamsValue
        // returns early.
        if (lastPower == 0.0) {
            lastDirection = 0
            lastAngleAxis_x = 0.0
            lastAngleAxis_y = 0.0
        } else {
            if (lastPower > 0.05 && lastPower < 0.4) {
                lastPower = 0.4
            } else if (lastPower > 1) {
                lastPower = 1.0
            }
        }
    }

    /**
     * Loads every image at resource size for onSizeChanged to scale later; the knob image depends
     * on isLeftJoystick, which must already be set.
     */
    private fun initView(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) {
        mBackgroundBitmap = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk)
        mBackgroundBitmapCenterView =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_center_view)
        mCenterBallBitmap = if (isLeftJoystick) {
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joy_stick_bar)!!
        } else {
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joy_stick_bar_right)!!
        }
        mBackgroundBitmapLeft = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_left)
        mBackgroundBitmapLeftDown =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_left_down)
        mBackgroundBitmapLeftTop = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_left_top)
        mBackgroundBitmapRight = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_right)
        mBackgroundBitmapRightDown =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_right_down)
        mBackgroundBitmapTopRight = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_top_right)
        mBackgroundBitmapTop = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_top)
        mBackgroundBitmapDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_down)
    }

    /**
     * 计算view最合适的宽度或高度（MeasureSpec为父控件给它分配的宽度或高度，并非代表最终宽度或高度）
     *
     * @param measureSpec MeasureSpec
     * @return Int
     */
    private fun measure(measureSpec: Int): Int {
        // UNSPECIFIED gives a default of 200 px; AT_MOST and EXACTLY take the offered size.
        val mode = View.MeasureSpec.getMode(measureSpec)
        val size = View.MeasureSpec.getSize(measureSpec)
        var result = size
        when (mode) {
            View.MeasureSpec.UNSPECIFIED -> result = 200
            View.MeasureSpec.AT_MOST, View.MeasureSpec.EXACTLY -> result = size
        }
        return result
    }

    /**
     * Takes an event in another view's coordinates, where centerPoint is this joystick's centre in
     * those coordinates, and shifts it into this view's coordinates. E.g. a 300 × 300 view (centre
     * 150) with centerPoint (400, 500) gives offsets (250, 350), so a touch at (420, 480) becomes
     * (170, 130), 20 px right of and 20 px above centre.
     */
    fun linkageJoystickViewExtend(event: MotionEvent?, centerPoint: HandlerPoint, isLeft: Boolean) {
        if (event == null) return
        val offsetPX: Double = centerPoint.x - width / 2.0
        val offsetPY: Double = centerPoint.y - height / 2.0
        xPosition = event.x - offsetPX
        yPosition = event.y - offsetPY
        actionTouchEvent(event)
    }

    public override fun onDraw(canvas: Canvas) {
        /** 取中心坐标轴 控件宽度1/2  */
        centerX = width / 2.0
        centerY = height / 2.0

        // The rectangles are built in onSizeChanged; before that there is nothing sized to draw.
        if (mBackgroundSrcRect == null || mBackgroundDesRect == null) {
            return
        }

        // Layers in order: ring, centre layer, knob, then the highlight for lastDirection on top
        // of them all.
        canvas.drawBitmap(mBackgroundBitmap, mBackgroundSrcRect, mBackgroundDesRect!!, null)
        canvas.drawBitmap(mBackgroundBitmapCenterView, mBackgroundSrcRect, mBackgroundDesRect!!, null)
        canvas.drawBitmap(mCenterBallBitmap, mCenterBallSrcRect, mCenterBallDesRect!!, null)

        when (lastDirection) {
            1 -> {
                canvas.drawBitmap(mBackgroundBitmapRight, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            2 -> {
                canvas.drawBitmap(mBackgroundBitmapTopRight, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            3 -> {
                canvas.drawBitmap(mBackgroundBitmapTop, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            4 -> {
                canvas.drawBitmap(mBackgroundBitmapLeftTop, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            5 -> {
                canvas.drawBitmap(mBackgroundBitmapLeft, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            6 -> {
                canvas.drawBitmap(mBackgroundBitmapLeftDown, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            7 -> {
                canvas.drawBitmap(mBackgroundBitmapDown, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
            8 -> {
                canvas.drawBitmap(mBackgroundBitmapRightDown, mBackgroundSrcRect, mBackgroundDesRect!!, null)
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measure(widthMeasureSpec)
        val height = measure(heightMeasureSpec)
        // The smaller result is used for both sides, so the view is square; e.g. 400 × 250 gives
        // 250 × 250.
        val imageSize = width.coerceAtMost(height)
        setMeasuredDimension(imageSize, imageSize)
    }

    /**
     * Each call rescales the current bitmaps from their present size, so repeated size changes
     * still end at the new diameter. It also rebuilds every rectangle and puts the knob back at
     * the centre.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {
            //中心球位置
            xPosition = width / 2.0
            yPosition = width / 2.0

            //取宽高较小值作为控件尺寸
            val mToQ = w.coerceAtMost(h)
            // E.g. a 300 px square gives (150 × 0.25).toInt() = 37.
            centerBallRadius = ((mToQ / 2) * 0.25).toInt()
            /** 改变图片大小  */
            val scaleWidth = 2 * centerBallRadius.toFloat() / mCenterBallBitmap.width
            val scaleHeight = 2 * centerBallRadius.toFloat() / mCenterBallBitmap.height
            mCenterBallBitmap = coverBitmap(scaleWidth, scaleHeight, mCenterBallBitmap)
            // The source rectangle covers the whole scaled knob bitmap, 2 × radius on each side.
            mCenterBallSrcRect = Rect(0, 0, centerBallRadius * 2, centerBallRadius * 2)
            mCenterBallDesRect = RectF(
                (xPosition - centerBallRadius).toFloat(), (yPosition - centerBallRadius).toFloat(),
                (centerBallRadius + xPosition).toFloat(), (centerBallRadius + yPosition).toFloat()
            )
            // 半径
            joystickRadius = mToQ / 2
            mBackgroundSrcRect = Rect(0, 0, 2 * joystickRadius, 2 * joystickRadius)
            mBackgroundDesRect = RectF(
                (xPosition - joystickRadius).toFloat(), (yPosition - joystickRadius).toFloat(),
                (joystickRadius + xPosition).toFloat(), (joystickRadius + yPosition).toFloat()
            )
            /** 改变图片大小  */
            var x = 2 * joystickRadius.toFloat() / mBackgroundBitmap.width
            var y = 2 * joystickRadius.toFloat() / mBackgroundBitmap.height
            mBackgroundBitmap = coverBitmap(x, y, mBackgroundBitmap)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapCenterView.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapCenterView.height
            mBackgroundBitmapCenterView = coverBitmap(x, y, mBackgroundBitmapCenterView)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapLeft.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapLeft.height
            mBackgroundBitmapLeft = coverBitmap(x, y, mBackgroundBitmapLeft)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapLeftDown.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapLeftDown.height
            mBackgroundBitmapLeftDown = coverBitmap(x, y, mBackgroundBitmapLeftDown)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapLeftTop.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapLeftTop.height
            mBackgroundBitmapLeftTop = coverBitmap(x, y, mBackgroundBitmapLeftTop)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapRight.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapRight.height
            mBackgroundBitmapRight = coverBitmap(x, y, mBackgroundBitmapRight)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapRightDown.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapRightDown.height
            mBackgroundBitmapRightDown = coverBitmap(x, y, mBackgroundBitmapRightDown)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapTopRight.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapTopRight.height
            mBackgroundBitmapTopRight = coverBitmap(x, y, mBackgroundBitmapTopRight)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapTop.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapTop.height
            mBackgroundBitmapTop = coverBitmap(x, y, mBackgroundBitmapTop)
            x = 2 * joystickRadius.toFloat() / mBackgroundBitmapDown.width
            y = 2 * joystickRadius.toFloat() / mBackgroundBitmapDown.height
            mBackgroundBitmapDown = coverBitmap(x, y, mBackgroundBitmapDown)
        } catch (e: Exception) {

        }
    }

    /**
     * Returns true for every non-null event, so the view keeps receiving the move and release
     * events that follow a press.
     */
    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean {
        if (motionEvent == null) return false
        xPosition = motionEvent.x.toDouble()
        yPosition = motionEvent.y.toDouble()
        actionTouchEvent(motionEvent)
        return true
    }

    /**
     * 线程开始执行
     */
    override fun run() {
        // Thread.interrupted() clears the flag as it checks it, and an interrupt during sleep ends
        // the loop through the catch instead. Each posted block reads the fields when it runs on
        // the UI thread, so it sends the newest values, not those at posting time.
        while (!Thread.interrupted()) {

            /**
             * 委托从线程中取值给主线程
             */
            post {
                if (onJoystickCallback != null) {
                    onJoystickCallback?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
                }
            }
            try {
                Thread.sleep(loopInterval)
            } catch (e: InterruptedException) {
                break
            }
        }
    }

    /**
     * 设置回调 默认每100毫秒回调一次
     * @param callback JoystickViewEventCallback
     * @param repeatInterval 回调间隔（毫秒）
     */
    fun setOnJoystickCallback(callback: JoystickViewEventCallback, repeatInterval: Long = 100) {
        // The callback must be set before a press for the repeat thread and click detection to
        // run. loopInterval is read on every pass of run, so a new interval also applies to a
        // thread that is already running.
        onJoystickCallback = callback
        this.loopInterval = repeatInterval
    }

    init {
        // An unstarted placeholder, so interrupt and isAlive can be called before any press has
        // started a thread; init blocks run before the bodies of the secondary constructors.
        thread = Thread(this)
    }
}
