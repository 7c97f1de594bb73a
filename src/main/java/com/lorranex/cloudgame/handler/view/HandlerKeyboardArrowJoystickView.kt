/*
 * Draws a circular on-screen joystick as a text view and turns touches into an angle, a power and
 * an eight-way direction for a listener. onSizeChanged scales the knob and pad bitmaps to the
 * smaller side of the view and builds the rects that onDraw needs, so nothing is drawn before the
 * first size change. onTouchEvent moves the knob, clamped to 70% of the pad radius. On a press it
 * starts a background thread that posts periodic reports to the UI thread until release or cancel
 * interrupts it. getAngle and getPower cache their results in lastAngle and lastPower, which
 * getDirection then reads, so the three must run in that order; getDirection also sets mDirection,
 * which picks the highlighted sector image.
 */
package com.lorranex.cloudgame.handler.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Vibrator
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.utils.HandlerBitmapUtils
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 虚拟左右摇杆
 * 4方向按钮多个方向组合 如右上组合
 */
open class HandlerKeyboardArrowJoystickView : AppCompatTextView, Runnable {

    /**
     * Property initializers run before this body, so isLeftJoystick is assigned here before
     * initView reads it; when the argument is omitted it becomes false.
     */
    constructor(context: Context, isLeft: Boolean = false) : super(context) {
        this.isLeftJoystick = isLeft
        initView(context)
    }

    /**
     * Leaves isLeftJoystick at its initializer value true, so views built from layout attributes
     * get the left knob image and the arrow glyphs.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    /**
     * Pad center in view pixels; it is public and onDraw fills it in only while centerX is still
     * 0.0.
     */
    var centerX = 0.0
    var centerY = 0.0
    /**
     * Half the smaller side of the view, set in onSizeChanged; it sizes the pad bitmaps, the clamp
     * ring and the getPower scale.
     */
    private var joystickRadius = 0
    private var buttonRadius = 0
    /**
     * Current knob position in view pixels after clamping; the getters read these.
     */
    private var xPosition = 0
    private var yPosition = 0

    /**
     * The initial thread is never started; onTouchEvent replaces it on each press.
     */
    private var thread: Thread = Thread(this)
    private var onJoystickMoveListener: OnJoystickMoveListener? = null
    private val RAD = 57.2957795
    private var loopInterval = 100L
    /**
     * Holds -1 when no sector overlay should show; otherwise it holds the last value from
     * getDirection.
     */
    private var mDirection = -1

    // 用于手机震动反馈
    private var mVibrator: Vibrator? = null

    /**
     * Wall-clock time of the last release or cancel.
     */
    private var mUserEventUpTime = 0L
    private val CLICKTIME = 200L

    /**
     * Outputs of the latest getAngle and getPower calls, read by getDirection.
     */
    private var lastAngle = 0
    private var lastPower = 0

    /**
     * Paint for the arrow glyphs, created on the first draw of a left joystick.
     */
    private val paintPoint by lazy {
        TextPaint().apply {
            textSize = 28f
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * These bitmaps load at resource size in initView and are replaced by scaled copies in
     * onSizeChanged.
     */
    private lateinit var mBackgroundBitmap :Bitmap // 背景

    private lateinit var mBackgroundBitmapCenterView :Bitmap // 背景中心

    private lateinit var mCenterBallBitmap :Bitmap // 触摸点


    private lateinit var mBackgroundBitmapLeft :Bitmap // 背景 左
    private lateinit var mBackgroundBitmapLeftDown :Bitmap // 背景 左下
    private lateinit var mBackgroundBitmapLeftTop :Bitmap // 背景 左上

    private lateinit var mBackgroundBitmapRight :Bitmap // 背景 右
    private lateinit var mBackgroundBitmapRightDown :Bitmap // 背景 右下
    private lateinit var mBackgroundBitmapTopRight :Bitmap // 背景 右上

    private lateinit var mBackgroundBitmapTop :Bitmap // 背景 上
    private lateinit var mBackgroundBitmapDown :Bitmap // 背景 下

    /**
     * Destination rects in view coordinates; they stay null until onSizeChanged, and onDraw draws
     * nothing while either is null.
     */
    private var mBackgroundRectF: RectF? = null
    private var mCenterBallRectF: RectF? = null

    /**
     * Source rects in bitmap pixels, sized to match the scaled bitmaps.
     */
    private var mBackgroundRect: Rect? = null
    private var mCenterBallRect: Rect? = null

    lateinit var handlerButtonDataParam: HandlerButtonParams

    private var isLeftJoystick = true

    /**
     * Loads every bitmap at resource size and does not read attrs or defStyleAttr. The knob image
     * depends on isLeftJoystick, so the constructor must assign that first.
     */
    private fun initView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {

        // 背景
        mBackgroundBitmap = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk
        )

        // 背景中心
        mBackgroundBitmapCenterView = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_center_view
        )

        // 触摸点
        mCenterBallBitmap = if (isLeftJoystick) {
            HandlerBitmapUtils.getHandViewBitmapByResource(
                context,
                R.drawable.handler_joy_stick_bar
            )
        } else {
            HandlerBitmapUtils.getHandViewBitmapByResource(
                context,
                R.drawable.handler_joy_stick_bar_right
            )
        }

        // 背景 左
        mBackgroundBitmapLeft = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_left
        )

        // 背景 左下
        mBackgroundBitmapLeftDown = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_left_down
        )

        // 背景 左上
        mBackgroundBitmapLeftTop = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_left_top
        )

        // 背景 右
        mBackgroundBitmapRight = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_right
        )

        // 背景 右下
        mBackgroundBitmapRightDown = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_right_down
        )

        // 背景 右上
        mBackgroundBitmapTopRight = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_top_right
        )

        // 背景 上
        mBackgroundBitmapTop = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_top
        )

        // 背景 下
        mBackgroundBitmapDown = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_down
        )
    }

    /**
     * Returns a filtered copy scaled by the two factors; for example, a 300-pixel-wide image with
     * factor 0.5 comes out 150 pixels wide.
     */
    private fun coverBitmap(scaleW: Float, scaleH: Float, mBitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(scaleW, scaleH) //长和宽放大缩小的比例
        return Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.width, mBitmap.height, matrix, true)
    }

    override fun onDraw(canvas: Canvas) {
        // The center is the integer halves of width and height, taken on the first draw while
        // centerX is 0.0.
        if (centerX == 0.0) {
            centerX = (width / 2).toDouble()
            centerY = (height / 2).toDouble()
        }
        if (mBackgroundRectF == null ||
            mCenterBallRectF == null
        )
            return

        // 背景
        canvas.drawBitmap(mBackgroundBitmap, mBackgroundRect, mBackgroundRectF!!, null)
        // 背景中心
        canvas.drawBitmap(mBackgroundBitmapCenterView, mBackgroundRect, mBackgroundRectF!!, null)

        // 触摸滑动控制
        canvas.drawBitmap(mCenterBallBitmap, mCenterBallRect, mCenterBallRectF!!, null)

        // 方向背景图
        when (mDirection) {
            1 ->
                // 右
                canvas.drawBitmap(mBackgroundBitmapRight, mBackgroundRect, mBackgroundRectF!!, null)

            2 ->
                // 右上
                canvas.drawBitmap(mBackgroundBitmapTopRight, mBackgroundRect, mBackgroundRectF!!, null)

            3 ->
                // 上
                canvas.drawBitmap(mBackgroundBitmapTop, mBackgroundRect, mBackgroundRectF!!, null)

            4 ->
                // 左上
                canvas.drawBitmap(mBackgroundBitmapLeftTop, mBackgroundRect, mBackgroundRectF!!, null)

            5 ->
                // 左
                canvas.drawBitmap(mBackgroundBitmapLeft, mBackgroundRect, mBackgroundRectF!!, null)

            6 ->
                // 左下
                canvas.drawBitmap(mBackgroundBitmapLeftDown, mBackgroundRect, mBackgroundRectF!!, null)

            7 ->
                // 下
                canvas.drawBitmap(mBackgroundBitmapDown, mBackgroundRect, mBackgroundRectF!!, null)

            8 ->
                // 右下
                canvas.drawBitmap(mBackgroundBitmapRightDown, mBackgroundRect, mBackgroundRectF!!, null)
        }
        // The four glyphs go in list order to the right of, below, left of and above the center,
        // each a quarter of the width away. For width 200 the offset is 50: index 0 gives angle
        // -90 degrees, so x = 150 and y = height/2; index 1 gives y = height/2 + 50.
        if (isLeftJoystick) {
            val arrowList = listOf(
                "\u2192",
                "\u2193",
                "\u2190",
                "\u2191",
            )
            for (index in arrowList.indices) {
                // The step is 90 degrees despite the variable's name, and it is converted to
                // radians at use. The +10 on y lowers the baseline because textAlign only centers
                // horizontally.
                val radians = 360.0 / arrowList.size
                val line =
                    sin(Math.toRadians(radians) * index - Math.PI / 2) *
                        (-(width / 2) * 0.5)
                val line2 =
                    cos(Math.toRadians(radians) * index - Math.PI / 2) *
                        (width / 2 * 0.5) + height / 2f
                canvas.drawText(arrowList[index], (width / 2f + line).toFloat(), line2.toFloat() + 10, paintPoint)
            }
        }
    }

    /**
     * Sizes come from d, the smaller side: the pad radius is d/2 and the knob radius is a quarter
     * of the integer d/2. A 400x300 view gives joystickRadius 150 and buttonRadius 37. Each bitmap
     * is rescaled from its current version to the target size.
     */
    override fun onSizeChanged(xNew: Int, yNew: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(xNew, yNew, oldw, oldh)

        // Any exception is printed and the remaining bitmaps and rects keep their old values. If
        // it occurs before mBackgroundRectF is set, onDraw keeps drawing nothing.
        try {
            this.xPosition = width / 2
            this.yPosition = height / 2
            val d = xNew.coerceAtMost(yNew)

            buttonRadius = (d / 2 * 0.25).toInt()
            // Both factors divide by the knob image's width, which keeps the aspect ratio and
            // makes only the width exactly 2*buttonRadius.
            mCenterBallBitmap = coverBitmap(
                ((buttonRadius * 2).toFloat() / mCenterBallBitmap.width),
                ((buttonRadius * 2).toFloat() / mCenterBallBitmap.width),
                mCenterBallBitmap
            )
            mCenterBallRect = Rect(0, 0, (buttonRadius * 2), (buttonRadius * 2))
            mCenterBallRectF = RectF(
                (xPosition - buttonRadius).toFloat(), (yPosition - buttonRadius).toFloat(),
                (xPosition + buttonRadius).toFloat(), (yPosition + buttonRadius).toFloat()
            )

            this.joystickRadius = d / 2

            mBackgroundRect = Rect(0, 0, joystickRadius * 2, joystickRadius * 2)
            mBackgroundRectF = RectF(
                (xPosition - joystickRadius).toFloat(), (yPosition - joystickRadius).toFloat(),
                (xPosition + joystickRadius).toFloat(), (yPosition + joystickRadius).toFloat()
            )
            // 以控件得宽高为标准进行缩放，否则因控件过大而无法显示完全
            mBackgroundBitmap = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmap.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmap.height),
                mBackgroundBitmap
            )

            // 以控件得宽高为标准进行缩放，否则因控件过大而无法显示完全
            mBackgroundBitmapCenterView = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapCenterView.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapCenterView.height),
                mBackgroundBitmapCenterView
            )

            // 左
            mBackgroundBitmapLeft = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapLeft.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapLeft.height),
                mBackgroundBitmapLeft
            )

            // 左下
            mBackgroundBitmapLeftDown = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapLeftDown.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapLeftDown.height),
                mBackgroundBitmapLeftDown
            )

            // 左上
            mBackgroundBitmapLeftTop = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapLeftTop.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapLeftTop.height),
                mBackgroundBitmapLeftTop
            )

            // 右
            mBackgroundBitmapRight = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapRight.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapRight.height),
                mBackgroundBitmapRight
            )

            // 右下
            mBackgroundBitmapRightDown = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapRightDown.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapRightDown.height),
                mBackgroundBitmapRightDown
            )

            // 右上
            mBackgroundBitmapTopRight = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapTopRight.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapTopRight.height),
                mBackgroundBitmapTopRight
            )

            // 上
            mBackgroundBitmapTop = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapTop.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapTop.height),
                mBackgroundBitmapTop
            )

            // 下
            mBackgroundBitmapDown = coverBitmap(
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapDown.width),
                ((joystickRadius * 2).toFloat() / mBackgroundBitmapDown.height),
                mBackgroundBitmapDown
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returning true for the down event keeps this view receiving the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        this.xPosition = event.x.toInt()
        this.yPosition = event.y.toInt()

        val distance =
            sqrt(
                (xPosition - centerX) * (xPosition - centerX) +
                    (yPosition - centerY) * (yPosition - centerY)
            )
        // A touch beyond 0.7*joystickRadius is pulled back along the same ray. With radius 200, a
        // touch 300 pixels right of center gives x = center + 140*300/300 = center + 140.
        if (distance > joystickRadius * 0.7) {
            xPosition = (joystickRadius * 0.7 * (xPosition - centerX) / distance + centerX).toInt()
            yPosition = (joystickRadius * 0.7 * (yPosition - centerY) / distance + centerY).toInt()
        }
        mCenterBallRectF = RectF(
            (xPosition - buttonRadius).toFloat(), (yPosition - buttonRadius).toFloat(),
            (xPosition + buttonRadius).toFloat(), (yPosition + buttonRadius).toFloat()
        )
        // invalidate only schedules a redraw, so on release the reset below is what gets drawn.
        invalidate()
        // On release or cancel the knob returns to the center and the final report is (0, 0, 0):
        // getAngle yields 0 there, getPower 0, and getDirection takes its early return. mDirection
        // is then set to -1 to clear the overlay.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            xPosition = centerX.toInt()
            yPosition = centerY.toInt()
            mCenterBallRectF = RectF(
                (xPosition - buttonRadius).toFloat(), (yPosition - buttonRadius).toFloat(),
                (xPosition + buttonRadius).toFloat(), (yPosition + buttonRadius).toFloat()
            )
            // Ends the repeat loop; interrupting the never-started initial thread has no effect.
            thread.interrupt()
            onJoystickMoveListener?.onValueChanged(getAngle(), getPower(), getDirection())
            mUserEventUpTime = System.currentTimeMillis()
            onJoystickMoveListener?.onBarClick(0)
            mDirection = -1
        }
        // The repeat thread starts only when a listener is set. Any running loop is interrupted
        // first, and a new Thread is created because a finished Thread cannot be restarted.
        if (onJoystickMoveListener != null && event.action == MotionEvent.ACTION_DOWN) {
            if (thread.isAlive) {
                thread.interrupt()
            }
            onJoystickMoveListener?.onBarClick(1)
            onJoystickMoveListener?.onValueChanged(getAngle(), getPower(), getDirection())
            thread = Thread(this)
            thread.start()
        }
        return true
    }

    private var isSendOnBarclick = false

    /**
     * Posts each report to the UI thread, so the getters and the fields they read are used only
     * there. An interrupt during sleep throws and clears the interrupted flag, which is why the
     * catch must break. loopInterval is re-read on every pass.
     */
    override fun run() {
        while (!Thread.interrupted()) {
            post {
                onJoystickMoveListener?.onValueChanged(getAngle(), getPower(), getDirection())
            }
            try {
                Thread.sleep(loopInterval)
            } catch (e: InterruptedException) {
                break
            }
        }
    }

    /**
     * Returns degrees with 0 straight up, rising clockwise to 180 straight down on the right half
     * and falling to -180 on the left half; screen y grows downward. RAD converts atan's radians
     * to degrees. A touch 100 right and 100 up gives atan(-1) = -45, plus 90 = 45. A touch exactly
     * right of center keeps the initial 90.
     */
    private fun getAngle(): Int {
        var angle = 90
        // 先判断触摸点位置是否在中央轴线上
        if (xPosition > centerX) {
            if (yPosition < centerY) {
                // 右上
                angle = (atan((yPosition - centerY) / (xPosition - centerX)) * RAD + 90).toInt()
            } else if (yPosition > centerY) {
                angle = 90 + (atan((yPosition - centerY) / (xPosition - centerX)) * RAD).toInt()
            }
        } else if (xPosition < centerX) {
            if (yPosition < centerY) {
                angle = (atan((yPosition - centerY) / (xPosition - centerX)) * RAD - 90).toInt()
            } else if (yPosition > centerY) {
                // 左下
                angle = (atan((yPosition - centerY) / (xPosition - centerX)) * RAD).toInt() - 90
            } else {
                // 左
                angle = -90
            }
        } else {
            // 在同一竖线上
            // 上下
            if (yPosition <= centerY) {
                // 上
                angle = 0
            } else {
                // 下
                angle = if (lastAngle < 0) {
                    -180
                } else {
                    180
                }
            }
        }
        // A straight-down reading keeps the sign of this stored angle: -180 after a left-half
        // reading, 180 otherwise.
        lastAngle = angle
        return angle
    }

    @SuppressLint("MissingPermission")
    private fun getDirection(): Int {
        // Only the exact rest case returns early, leaving mDirection untouched; it relies on
        // getAngle and getPower having just run, as at every call site here.
        if (lastPower == 0 && lastAngle == 0) {
            return 0
        }
        var tmpAngle = 0
        // Converts to a counterclockwise angle from the right: -90 (left) gives 180, 0 (up) gives
        // 90, 45 gives 45, 135 gives 315, and ±180 gives 270.
        tmpAngle = if (lastAngle <= 0) {
            -1 * lastAngle + 90
        } else {
            if (lastAngle <= 90) {
                90 - lastAngle
            } else {
                360 - (lastAngle - 90)
            }
        }
        // 8个方向，每个方向45度
        tmpAngle += 22
        var direction = tmpAngle / 45 + 1
        if (direction > 8) {
            direction = 1
        }

        // 手柄方向变化
        if (mDirection != direction) {
            // onDraw reads this to pick the overlay; the posted loop reports update it too, on the
            // UI thread.
            mDirection = direction
        }

        return direction
    }

    /**
     * Distance from center as a truncated percentage of joystickRadius: 140 pixels at radius 200
     * gives 70. Clamping keeps touches near 70 at most, and truncating the clamped position can
     * add a point. It needs joystickRadius from onSizeChanged.
     */
    private fun getPower(): Int {
        lastPower = (
            sqrt(
                (yPosition - centerY) * (yPosition - centerY) +
                    (xPosition - centerX) * (xPosition - centerX)
            ) * 100 / joystickRadius
            ).toInt()
        return lastPower
    }

    /**
     * onBarClick gets 1 on a press, only when a listener is set, and 0 on release or cancel.
     * onValueChanged fires on the press, on each loop tick and on release.
     */
    interface OnJoystickMoveListener {
        fun onValueChanged(angle: Int, power: Int, direction: Int)

        fun onBarClick(action: Int)
    }

    /**
     * Must be set before a press for the repeat loop to start; repeatInterval is the sleep between
     * reports in milliseconds.
     */
    fun setOnJoystickMoveListener(listener: OnJoystickMoveListener, repeatInterval: Long = 100) {
        this.onJoystickMoveListener = listener
        this.loopInterval = repeatInterval
    }
}
