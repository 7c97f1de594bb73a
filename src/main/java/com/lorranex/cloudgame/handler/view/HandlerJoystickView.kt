/*
 * Draws an on-screen joystick and turns touches into direction and strength callbacks.
 * onSizeChanged scales the bitmaps and lays out rectangles for the view's square size.
 * onTouchEvent moves the ball, keeping it within 70% of the radius, and calls
 * getJoystickParamsValue to derive power, axis values and one of eight directions. onDraw then
 * paints the background, the ball and an overlay for that direction. While a finger is down, a
 * background thread posts the latest values to the listener every loopInterval ms on the UI
 * thread. A release resets everything, and a second touch soon after a release is reported as a
 * bar click.
 */
package com.lorranex.cloudgame.handler.view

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

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Also a Runnable: run is the repeat loop that a new Thread executes on each ACTION_DOWN.
 */
class HandlerJoystickView : AppCompatTextView, Runnable {

    /**
     * Ball center in view pixels, written from touch events and put back to the center on release.
     */
    private var xPosition = 0.0

    private var yPosition = 0.0

    /**
     * Recomputed from width and height on every onDraw; onTouchEvent and getJoystickParamsValue
     * measure offsets from it.
     */
    private var centerX = 0.0

    private var centerY = 0.0

    private var joystickRadius = 0

    private var buttonRadius = 0

    private var lastAngleAxis_x = 0.0

    private var lastAngleAxis_y = 0.0

    /**
     * Strength in 0.0..1.0, relative to 70% of joystickRadius.
     */
    private var lastPower = 0.0

    /**
     * 0 means no offset, 1..8 run counterclockwise from right (1 right, 3 up, 5 left, 7 down), and
     * -1 after a release stops the repeat loop from reporting.
     */
    private var lastDirection = 0

    private var thread = Thread(this)

    private val RAD: Double = 57.2957795

    /**
     * Repeat period in ms for the run loop; run reads it before each sleep.
     */
    private var loopInterval: Long = 100

    /**
     * A touch-down within this many ms of the last release counts as a bar click.
     */
    private val CLICKTIME = 200L

    /**
     * Starts at 0, so the first touch-down is far past CLICKTIME and never counts as a click.
     */
    private var mUserEventUpTime: Long = 0

    private lateinit var mBackgroundBitmap: Bitmap

    private lateinit var mBackgroundBitmapCenterView: Bitmap

    private lateinit var mCenterBallBitmap: Bitmap

    private lateinit var mBackgroundBitmapRight: Bitmap

    private lateinit var mBackgroundBitmapRightDown: Bitmap

    private lateinit var mBackgroundBitmapTopRight: Bitmap

    private lateinit var mBackgroundBitmapTop: Bitmap

    private lateinit var mBackgroundBitmapLeftTop: Bitmap

    private lateinit var mBackgroundBitmapLeft: Bitmap

    private lateinit var mBackgroundBitmapLeftDown: Bitmap

    private lateinit var mBackgroundBitmapDown: Bitmap

    private var mBackgroundRect: Rect? = null

    private var mBackgroundRectF: RectF? = null

    private var mCenterBallRect: Rect? = null

    private var mCenterBallRectF: RectF? = null

    private var isLeftJoystick = true

    /**
     * True between a click's onBarClick(ACTION_DOWN) and the matching onBarClick(ACTION_UP), so
     * each click reports down and up once.
     */
    private var isSendOnBarclick = false

    private var mVibrator: Vibrator? = null

    /**
     * The listener only starts the repeat thread on the next ACTION_DOWN; with none set, no thread
     * starts.
     */
    fun setOnJoystickMoveListener(listener: OnJoystickMoveListener, repeatInterval: Long = 100) {
        onJoystickMoveListener = listener
        loopInterval = repeatInterval
    }

    @SuppressLint("MissingPermission")
    private fun getJoystickParamsValue() {
        // Divides by 70% of the radius because the ball is clamped there. With joystickRadius 100
        // the divisor is 70, so a 35 px offset gives 0.5.
        lastPower = sqrt((xPosition - centerX) * (xPosition - centerX) +
                (yPosition - centerY) * (yPosition - centerY)) / (joystickRadius * 0.7)

        // The ball sits exactly on the center, so there is no angle to take.
        if (lastPower == 0.0) {
            lastDirection = 0
            lastAngleAxis_x = 0.0
            lastAngleAxis_y = 0.0
            return
        }

        // Small moves get a floor: 14 px of 70 gives 0.2, which rises to 0.4. At 0.05 or less (3
        // px gives about 0.043) the value is kept as is.
        if (lastPower > 0.05 && lastPower < 0.4) {
            lastPower = 0.4
        } else if (lastPower > 1) {
            lastPower = 1.0
        }

        // The y difference is reversed because screen y grows downward, so up is +90°. An offset
        // 50 right and 50 up gives 45°.
        val angle_PI = atan2(centerY - yPosition, xPosition - centerX)
        val angle = Math.toDegrees(angle_PI)
        // cos of the angle is dx / distance, from -1 at left to 1 at right.
        lastAngleAxis_x = cos(angle_PI)
        // atan2(dx, dy) measures from the downward axis, so this cosine is dy / distance with y
        // positive downward: straight down gives cos(0) = 1 and straight up gives cos(π) = -1.
        lastAngleAxis_y = cos(atan2(xPosition - centerX, yPosition - centerY))

        // Ranges share their ends, and the first match wins, so exactly 22.5° becomes 1, not 2.
        // Anything beyond ±157.5° falls to the else branch as 5 (left).
        val direction = if (-22.5 <= angle && angle <= 22.5) {   //RIGHT
            1
        } else if (22.5 <= angle && angle <= 67.5) { //TOP RIGHT
            2
        } else if (67.5 <= angle && angle <= 112.5) { //TOP
            3
        } else if (112.5 <= angle && angle <= 157.5) { //TOP LEFT
            4
        } else if (-67.5 <= angle && angle <= -22.5) { //DOWN RIGHT
            8
        } else if (-112.5 <= angle && angle <= -67.5) { //DOWN
            7
        } else if (-157.5 <= angle && angle <= -112.5) { //DOWN LEFT
            6
        } else {
            5
        }
        // Buzzes 20 ms only when the direction changes, so the first move after a touch-down
        // (lastDirection -1) also buzzes. Errors from vibrate are printed and ignored.
        if (direction != lastDirection && ComSPHelper.getComGameShack()) {
            if (mVibrator == null) {
                mVibrator = ComBaseUtils.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            try {
                mVibrator!!.vibrate(20)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        lastDirection = direction
    }

    private var onJoystickMoveListener: OnJoystickMoveListener? = null

    interface OnJoystickMoveListener {
        fun onValueChanged(x_range: Double, y_range: Double, power: Double, direction: Int)
        fun onBarClick(action: Int)
    }

    /**
     * isLeftJoystick must be set before initView, which uses it to pick the ball bitmap. The XML
     * constructors keep the field's default of true.
     */
    constructor(context: Context, isLeft: Boolean = false) : super(context) {

        this.isLeftJoystick = isLeft
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }

    /**
     * Loads the bitmaps at their resource size; onSizeChanged rescales them once the view size is
     * known.
     */
    private fun initView(context: Context,
                         attrs: AttributeSet? = null,
                         defStyle: Int = 0) {

        mBackgroundBitmap = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk)
        mBackgroundBitmapCenterView = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_center_view)
        mCenterBallBitmap = if (isLeftJoystick) {
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joy_stick_bar)
        } else {
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joy_stick_bar_right)
        }
        mBackgroundBitmapLeft = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_left)
        mBackgroundBitmapLeftDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_left_down)
        mBackgroundBitmapLeftTop = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_left_top)
        mBackgroundBitmapRight = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_right)
        mBackgroundBitmapRightDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_right_down)
        mBackgroundBitmapTopRight = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_top_right)
        mBackgroundBitmapTop = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_top)
        mBackgroundBitmapDown = HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_joystick_select_bk_down)
    }

    /**
     * A spec with no limit (UNSPECIFIED) falls back to 200 px; otherwise the given size is used as
     * is.
     */
    private fun measure(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        val result = if (specMode == View.MeasureSpec.UNSPECIFIED) {
            200
        } else {
            specSize
        }
        return result
    }

    /**
     * Paint order matters: background, center art, the ball, and last the direction overlay on
     * top. Nothing is drawn until onSizeChanged has built the rectangles. lastDirection 0 or -1
     * matches no branch, so no overlay shows.
     */
    public override fun onDraw(canvas: Canvas) {
        centerX = (width / 2).toDouble()
        centerY = (height / 2).toDouble()

        if (mBackgroundRectF != null && mCenterBallRectF != null) {
            canvas.drawBitmap(mBackgroundBitmap, mBackgroundRect, mBackgroundRectF!!, null)
            canvas.drawBitmap(mBackgroundBitmapCenterView, mBackgroundRect, mBackgroundRectF!!, null)
            canvas.drawBitmap(mCenterBallBitmap, mCenterBallRect, mCenterBallRectF!!, null)

            when (lastDirection) {
                1 -> {
                    canvas.drawBitmap(mBackgroundBitmapRight, mBackgroundRect, mBackgroundRectF!!, null)
                }
                2 -> {
                    canvas.drawBitmap(mBackgroundBitmapTopRight, mBackgroundRect, mBackgroundRectF!!, null)
                }
                3 -> {
                    canvas.drawBitmap(mBackgroundBitmapTop, mBackgroundRect, mBackgroundRectF!!, null)
                }
                4 -> {
                    canvas.drawBitmap(mBackgroundBitmapLeftTop, mBackgroundRect, mBackgroundRectF!!, null)
                }
                5 -> {
                    canvas.drawBitmap(mBackgroundBitmapLeft, mBackgroundRect, mBackgroundRectF!!, null)
                }
                6 -> {
                    canvas.drawBitmap(mBackgroundBitmapLeftDown, mBackgroundRect, mBackgroundRectF!!, null)
                }
                7 -> {
                    canvas.drawBitmap(mBackgroundBitmapDown, mBackgroundRect, mBackgroundRectF!!, null)
                }
                8 -> {
                    canvas.drawBitmap(mBackgroundBitmapRightDown, mBackgroundRect, mBackgroundRectF!!, null)
                }
            }
        }
    }

    /**
     * Scales the whole bitmap by the given factors into a new filtered bitmap, so a factor of
     * target/width gives a result target pixels wide.
     */
    private fun coverBitmap(width1: Float,
                            height1: Float,
                            bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(width1, height1)
        val retBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
            bitmap.height, matrix, true)
        return retBitmap
    }

    /**
     * Uses the smaller side for both, so the view is always square.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measure(widthMeasureSpec)
        val height = measure(heightMeasureSpec)
        val d = Math.min(width, height)//获取宽与高中的最小值
        setMeasuredDimension(d, d)//按照正方形的方式绘制
    }

    /**
     * Rescales each bitmap from its current size to the new target. Running again after a resize
     * still gives the right size. Any failure is printed, which leaves the rectangles null and
     * onDraw drawing nothing.
     */
    public override fun onSizeChanged(xNew: Int, yNew: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(xNew, yNew, oldw, oldh)

        try {
            xPosition = width / 2.0
            yPosition = width / 2.0

            val d = Math.min(xNew, yNew)
            // d / 2 is integer division before the 0.25 factor. With d = 400 the ball radius is
            // 50, so the ball is 100 px across.
            buttonRadius = (d / 2 * 0.25).toInt()
            mCenterBallBitmap = coverBitmap(
                (buttonRadius * 2).toFloat() / mCenterBallBitmap.width,
                (buttonRadius * 2).toFloat() / mCenterBallBitmap.width,
                mCenterBallBitmap
            )

            // The source rect covers the whole scaled bitmap, which is exactly buttonRadius * 2
            // square.
            mCenterBallRect = Rect(0, 0, buttonRadius * 2, buttonRadius * 2)
            mCenterBallRectF = RectF((xPosition - buttonRadius).toFloat(), (yPosition - buttonRadius).toFloat(), (xPosition + buttonRadius).toFloat(), (yPosition + buttonRadius).toFloat())

            joystickRadius = d / 2
            // The background fills the whole square: d = 400 gives a radius of 200 and a 400 px
            // rect.
            mBackgroundRect = Rect(0, 0, joystickRadius * 2, joystickRadius * 2)
            mBackgroundRectF = RectF((xPosition - joystickRadius).toFloat(), (yPosition - joystickRadius).toFloat(), (xPosition + joystickRadius).toFloat(), (yPosition + joystickRadius).toFloat())

            mBackgroundBitmap = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmap.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmap.height,
                mBackgroundBitmap
            )
            mBackgroundBitmapCenterView = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapCenterView.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapCenterView.height,
                mBackgroundBitmapCenterView
            )
            mBackgroundBitmapLeft = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeft.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeft.height,
                mBackgroundBitmapLeft
            )
            mBackgroundBitmapLeftDown = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftDown.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftDown.height,
                mBackgroundBitmapLeftDown
            )
            mBackgroundBitmapLeftTop = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftTop.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftTop.height,
                mBackgroundBitmapLeftTop
            )
            mBackgroundBitmapRight = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRight.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRight.height,
                mBackgroundBitmapRight
            )
            mBackgroundBitmapRightDown = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRightDown.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRightDown.height,
                mBackgroundBitmapRightDown
            )
            mBackgroundBitmapTopRight = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTopRight.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTopRight.height,
                mBackgroundBitmapTopRight
            )
            mBackgroundBitmapTop = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTop.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTop.height,
                mBackgroundBitmapTop
            )
            mBackgroundBitmapDown = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapDown.width,
                (joystickRadius * 2).toFloat() / mBackgroundBitmapDown.height,
                mBackgroundBitmapDown
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        // The ball follows the finger but is pulled back along the same ray. With radius 100, a
        // touch 140 px right lands at centerX + 70 * 140 / 140 = centerX + 70.
        xPosition = event.x.toDouble()
        yPosition = event.y.toDouble()
        val distance = sqrt((xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY))
        // keep the ball within 70% of the joystick radius
        if (distance > joystickRadius * 0.7) {
            xPosition = centerX + 0.7 * joystickRadius * (xPosition - centerX) / distance
            yPosition = centerY + 0.7 * joystickRadius * (yPosition - centerY) / distance
        }

        mCenterBallRectF = RectF((xPosition - buttonRadius).toFloat(), (yPosition - buttonRadius).toFloat(), (xPosition + buttonRadius).toFloat(), (yPosition + buttonRadius).toFloat())
        // Values are computed and a redraw is queued before the release branch, so the last move
        // still drives the vibration check.
        getJoystickParamsValue()
        invalidate()
        // A release puts the ball back, stops the repeat thread, sends one all-zero callback and
        // stores the time for click detection.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            xPosition = centerX
            yPosition = centerY
            mCenterBallRectF = RectF((xPosition - buttonRadius).toFloat(), (yPosition - buttonRadius).toFloat(), (xPosition + buttonRadius).toFloat(), (yPosition + buttonRadius).toFloat())
            thread.interrupt()
            lastDirection = 0
            lastAngleAxis_x = 0.0
            lastAngleAxis_y = 0.0
            lastPower = 0.0
            onJoystickMoveListener?.onValueChanged(0.0, 0.0, 0.0, 0)
            mUserEventUpTime = System.currentTimeMillis()
            if (isSendOnBarclick) {
                onJoystickMoveListener?.let {
                    it.onBarClick(MotionEvent.ACTION_UP)
                    isSendOnBarclick = false
                }
            }
            // no direction until the next touch
            lastDirection = -1
        }
        // Each touch-down stops any old loop and starts a fresh thread, because a Thread can't be
        // started twice. An immediate callback is sent so the listener doesn't wait one
        // loopInterval.
        if (onJoystickMoveListener != null && event.action == MotionEvent.ACTION_DOWN) {
            if (thread.isAlive) {
                thread.interrupt()
            }
            thread = Thread(this)
            thread.start()
            onJoystickMoveListener?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
            val cTime = System.currentTimeMillis() - mUserEventUpTime
            if (cTime < CLICKTIME) {
                onJoystickMoveListener?.let {
                    if (!isSendOnBarclick) {
                        it.onBarClick(event.action)
                        isSendOnBarclick = true
                    }
                }
            }
        }
        // Returning true claims the gesture, so the later MOVE and UP events reach this view.
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the repeat thread so it doesn't keep posting after the view leaves the window.
        thread.interrupt()
    }

    override fun run() {
        while (!Thread.interrupted()) {
            // Posting runs the callback on the UI thread, the same thread that writes the fields.
            // The -1 check drops runnables still queued after a release.
            post {
                if (lastDirection != -1) {
                    onJoystickMoveListener?.onValueChanged(lastAngleAxis_x, lastAngleAxis_y, lastPower, lastDirection)
                }
            }
            try {
                // An interrupt during sleep throws and clears the flag, so the catch must break or
                // the loop would go on.
                Thread.sleep(loopInterval)
            } catch (e: InterruptedException) {
                break
            }
        }
    }
}
