/*
 * Draws an on-screen joystick: a scaled background and overlay, a movable knob, a highlight image
 * for the current 45° sector, and W/A/S/D letters on the left variant. onSizeChanged scales every
 * bitmap and builds the draw rects, and onDraw paints nothing until it has. onTouchEvent keeps the
 * knob within 70% of the radius and recentres it on release. While a finger is down and a listener
 * is set, a worker thread posts a report of angle, power and direction to the UI thread every
 * loopInterval ms. Press and release are also reported through onBarClick.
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
 * The view is also the Runnable of its own reporting thread, but run() only posts, so the touch
 * handler and the reports read and write the position and last* fields on the UI thread.
 */
class HandlerKeyboardJoystickView : AppCompatTextView, Runnable {

    /**
     * Degrees per radian (180/π), used to turn atan results into degrees.
     */
    private val RAD = 57.2957795
    /**
     * Property initializers run before each constructor body, so XML-inflated instances keep true
     * (left knob bitmap and letters), while the Context constructor overwrites it, defaulting to
     * false, before initView reads it.
     */
    private var isLeftJoystick = true
    /**
     * Built on first use by onDraw; centre alignment puts each letter's horizontal middle on the
     * computed point.
     */
    private val paintPoint: TextPaint by lazy {
        TextPaint().apply {
            textSize = 28f
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    lateinit var handlerButtonDataParam: HandlerButtonParams

    // 记录当前的角度，力量，方向
    private var mDirection = -1

    //摇杆的资源
    private lateinit var mBackgroundBitmap: Bitmap

    //摇杆点击的资源
    private lateinit var mBackgroundBitmapCenterView: Bitmap
    /**
     * One highlight image per direction sector 1–8, picked in onDraw by mDirection; all of them
     * are rescaled to the view in onSizeChanged.
     */
    private lateinit var mBackgroundBitmapLeft: Bitmap
    private lateinit var mBackgroundBitmapLeftDown: Bitmap
    private lateinit var mBackgroundBitmapLeftTop: Bitmap
    private lateinit var mBackgroundBitmapRight: Bitmap
    private lateinit var mBackgroundBitmapRightDown: Bitmap
    private lateinit var mBackgroundBitmapTopRight: Bitmap
    private lateinit var mBackgroundBitmapTop: Bitmap
    private lateinit var mBackgroundBitmapDown: Bitmap

    //中心点摇杆的资源
    private lateinit var mCenterBallBitmap: Bitmap
    /**
     * Source and destination rects stay null until onSizeChanged, and onDraw skips all drawing
     * while either RectF is null.
     */
    private var mBackgroundRect: Rect? = null
    private var mCenterBallRect: Rect? = null
    private var mBackgroundRectF: RectF? = null
    private var mCenterBallRectF: RectF? = null
    /**
     * joystickRadius is half the view's smaller side; buttonRadius is a quarter of that.
     */
    private var joystickRadius = 0
    private var buttonRadius = 0
    /**
     * Centre for touch and angle math; 0.0 means unset, and onDraw fills it on the first frame, so
     * touches before any draw are measured from the top-left corner.
     */
    var centerX = 0.0
    var centerY = 0.0
    /**
     * Knob position in view pixels, clamped in onTouchEvent and read by getAngle and getPower.
     */
    private var xPosition = 0
    private var yPosition = 0
    private var onJoystickMoveListener: OnJoystickMoveListener? = null
    /**
     * A Thread can be started only once, so each press replaces this with a new instance.
     */
    private var thread: Thread = Thread(this)
    /**
     * Milliseconds between repeated reports, set through setOnJoystickMoveListener.
     */
    private var loopInterval: Long = 100
    private var mUserEventUpTime: Long = 0
    /**
     * Last outputs: getDirection reads both instead of recomputing, and the sign of lastAngle
     * decides between -180 and 180 for straight down.
     */
    private var lastAngle = 0
    private var lastPower = 0

    /**
     * Programmatic constructor; isLeft chooses the knob image in initView.
     */
    constructor(context: Context, isLeft: Boolean = false) : super(context) {
        isLeftJoystick = isLeft
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context, attrs, defStyle)
    }

    /**
     * Returns a new filtered bitmap scaled by the two ratios; callers pass target size divided by
     * current size, so a 600 px image with ratio 300/600 = 0.5 comes out 300 px.
     */
    private fun coverBitmap(ratioX: Float, ratioY: Float, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        val ratioX1 = ratioX //缩放比例
        val ratioY1 = ratioY
        matrix.postScale(ratioX1, ratioY1)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * this method is called in constructor,it is suitable for initializing relevant data here
     *
     * @param context app context
     * @param attrs attribute provided in xml,such as width,height,etc.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // factory bitmap
        mBackgroundBitmap = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk
        )
        // Every bitmap is loaded at resource size here and only brought to view size in
        // onSizeChanged.
        mBackgroundBitmapCenterView = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_center_view
        )
        mCenterBallBitmap = if (isLeftJoystick) {
            HandlerBitmapUtils.getHandViewBitmapByResource(
                context,
                R.drawable.handler_joy_stick_bar
            )!!
        } else {
            HandlerBitmapUtils.getHandViewBitmapByResource(
                context,
                R.drawable.handler_joy_stick_bar_right
            )!!
        }
        mBackgroundBitmapLeft = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_left
        )
        mBackgroundBitmapLeftDown = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_left_down
        )
        mBackgroundBitmapLeftTop = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_left_top
        )
        mBackgroundBitmapRight = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_right
        )
        mBackgroundBitmapRightDown = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_right_down
        )
        mBackgroundBitmapTopRight = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_top_right
        )
        mBackgroundBitmapTop = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_top
        )
        mBackgroundBitmapDown = HandlerBitmapUtils.getHandViewBitmapByResource(
            context,
            R.drawable.handler_joystick_select_bk_down
        )
    }

    /**
     * catch this method to draw your view
     *
     * @param canvas canvas on which you can draw
     */
    override fun onDraw(canvas: Canvas) {
        // With a 400×300 view the centre becomes (200.0, 150.0); integer division drops half a
        // pixel on odd sizes.
        if (centerX == 0.0) {
            centerX = (width / 2).toDouble()
            centerY = (height / 2).toDouble()
        }
        val RectF1 = mBackgroundRectF
        val mCenterBallRect1 = mCenterBallRectF
        if (RectF1 != null && mCenterBallRect1 != null) {
            // draw in background,and center
            canvas.drawBitmap(mBackgroundBitmap, mBackgroundRect, RectF1, null)

            //draw center
            canvas.drawBitmap(mBackgroundBitmapCenterView, mBackgroundRect, RectF1, null)
            // Drawn in order background, overlay, knob, then the sector highlight, so the
            // highlight is painted over the knob.
            canvas.drawBitmap(mCenterBallBitmap, mCenterBallRect, mCenterBallRect1, null)
            //深化点击效果
            when (mDirection) {
                // Sectors run counterclockwise from right (1) through top (3), left (5) and down
                // (7); -1 and 0 draw no highlight.
                1 -> canvas.drawBitmap(mBackgroundBitmapRight, mBackgroundRect, RectF1, null)
                2 -> canvas.drawBitmap(mBackgroundBitmapTopRight, mBackgroundRect, RectF1, null)
                3 -> canvas.drawBitmap(mBackgroundBitmapTop, mBackgroundRect, RectF1, null)
                4 -> canvas.drawBitmap(mBackgroundBitmapLeftTop, mBackgroundRect, RectF1, null)
                5 -> canvas.drawBitmap(mBackgroundBitmapLeft, mBackgroundRect, RectF1, null)
                6 -> canvas.drawBitmap(mBackgroundBitmapLeftDown, mBackgroundRect, RectF1, null)
                7 -> canvas.drawBitmap(mBackgroundBitmapDown, mBackgroundRect, RectF1, null)
                8 -> canvas.drawBitmap(mBackgroundBitmapRightDown, mBackgroundRect, RectF1, null)
                else -> {}
            }
            if(isLeftJoystick){
                val list = listOf(
                    "D",
                    "S",
                    "A",
                    "W",
                )
                for (i in 0 until list.size) {
                    // Four labels, so the step is 90°.
                    val start = 360.0 / list.size
                    // The label radius is width/4 on both axes; i=0 gives angle -90°,
                    // xCell=+width/4, yCell=0, so D sits right, then S below, A left and W above,
                    // since y grows downward.
                    val xCell = -(width/2) * 0.5 * sin(Math.toRadians(start) * i - Math.PI / 2)
                    val x = (width / 2.toFloat() + xCell).toFloat()
                    val yCell = (width / 2) * 0.5 * cos((Math.toRadians(start)) * i - Math.PI / 2)
                    val y = (height / 2.toFloat() + yCell)
                    // Adding 10 px lowers the baseline so each letter sits roughly centred on its
                    // point.
                    canvas.drawText(list[i], x.toFloat(), y.toFloat() + 10, paintPoint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {
            xPosition = width / 2
            yPosition = height / 2
            // Example w=400, h=300: tmp=300, buttonRadius=(150*0.25).toInt()=37,
            // joystickRadius=150, so the knob is 74 px and the background 300 px square.
            val tmp = w.coerceAtMost(h)
            buttonRadius = ((tmp / 2) * 0.25).toInt()
            // Both ratios divide by the source width, so the knob image comes out 2*buttonRadius
            // wide; its height equals that only for a square source.
            mCenterBallBitmap = coverBitmap(
                (buttonRadius * 2).toFloat() / mCenterBallBitmap.width.toFloat(),
                (buttonRadius * 2).toFloat() / mCenterBallBitmap.width.toFloat(),
                mCenterBallBitmap
            )
            // The source rect matches the scaled bitmap, so drawBitmap copies the whole image into
            // the destination rect.
            mCenterBallRect = Rect(0, 0, buttonRadius * 2, buttonRadius * 2)
            mCenterBallRectF = RectF(
                (xPosition - buttonRadius).toFloat(),
                (yPosition - buttonRadius).toFloat(),
                (xPosition + buttonRadius).toFloat(),
                (yPosition + buttonRadius).toFloat()
            )
            //scale bitmap
            joystickRadius = tmp / 2
            // Same pairing for the background: a 2*joystickRadius source rect over the scaled
            // images, placed around the view centre.
            mBackgroundRect = Rect(0, 0, joystickRadius * 2, joystickRadius * 2)
            mBackgroundRectF = RectF(
                (xPosition - joystickRadius).toFloat(),
                (yPosition - joystickRadius).toFloat(),
                (xPosition + joystickRadius).toFloat(),
                (yPosition + joystickRadius).toFloat()
            )

            //cover bitmap
            mBackgroundBitmap = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmap.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmap.height.toFloat(),
                mBackgroundBitmap
            )
            //cover bitmap
            mBackgroundBitmapCenterView = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapCenterView.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapCenterView.height.toFloat(),
                mBackgroundBitmapCenterView
            )
            //cover bitmap
            mBackgroundBitmapLeft = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeft.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeft.height.toFloat(),
                mBackgroundBitmapLeft
            )
            //cover bitmap
            mBackgroundBitmapLeftDown = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftDown.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftDown.height.toFloat(),
                mBackgroundBitmapLeftDown
            )
            //cover bitmap
            mBackgroundBitmapLeftTop = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftTop.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapLeftTop.height.toFloat(),
                mBackgroundBitmapLeftTop
            )
            //cover bitmap
            mBackgroundBitmapRight = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRight.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRight.height.toFloat(),
                mBackgroundBitmapRight
            )
            //cover bitmap
            mBackgroundBitmapRightDown = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRightDown.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapRightDown.height.toFloat(),
                mBackgroundBitmapRightDown
            )
            //cover bitmap
            mBackgroundBitmapTopRight = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTopRight.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTopRight.height.toFloat(),
                mBackgroundBitmapTopRight
            )
            //cover bitmap
            mBackgroundBitmapTop = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTop.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapTop.height.toFloat(),
                mBackgroundBitmapTop
            )
            //cover bitmap
            mBackgroundBitmapDown = coverBitmap(
                (joystickRadius * 2).toFloat() / mBackgroundBitmapDown.width.toFloat(),
                (joystickRadius * 2).toFloat() / mBackgroundBitmapDown.height.toFloat(),
                mBackgroundBitmapDown
            )
        } catch (e: Exception) {
            // Exceptions are printed and swallowed; fields assigned before the failure keep their
            // new values.
            e.printStackTrace()
        }
    }

    /**
     * joystick events for listen
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (null == event) {
            return false
        }
        // Raw touch point; it is clamped next, so knob and reports never pass 0.7 of the radius.
        xPosition = event.x.toInt()
        yPosition = event.y.toInt()

        //画布限制操作
        val abs = sqrt(
            (yPosition - centerY) * (yPosition - centerY) +
                (xPosition - centerX) * (xPosition - centerX)
        )
        // Example: radius 150 gives a 105 px limit; a touch 200 px right of centre gives xPosition
        // = 105*200/200 + centerX = centerX+105, keeping the direction of the touch.
        if (abs > joystickRadius * 0.7) {
            xPosition = (joystickRadius * 0.7 * (xPosition - centerX) / abs + centerX).toInt()
            yPosition = (joystickRadius * 0.7 * (yPosition - centerY) / abs + centerY).toInt()
        }
        mCenterBallRectF = RectF(
            (xPosition - buttonRadius).toFloat(),
            (yPosition - buttonRadius).toFloat(),
            (xPosition + buttonRadius).toFloat(),
            (yPosition + buttonRadius).toFloat()
        )
        // invalidate only schedules a redraw, so the release branch below still changes the knob
        // rect and mDirection before that frame is drawn.
        this.invalidate()

        //when button up return the center
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // The final report is taken from the centre, where power and angle are both 0.
            xPosition = centerX.toInt()
            yPosition = centerY.toInt()
            mCenterBallRectF = RectF(
                (xPosition - buttonRadius).toFloat(),
                (yPosition - buttonRadius).toFloat(),
                (xPosition + buttonRadius).toFloat(),
                (yPosition + buttonRadius).toFloat()
            )
            // Stops repeat reports; a callback the thread has already posted may still run
            // afterwards.
            thread.interrupt()
            if (null != onJoystickMoveListener) {
                // Kotlin evaluates arguments left to right, so getDirection reads the lastAngle
                // and lastPower just set by the two calls before it.
                onJoystickMoveListener!!.onValueChanged(getAngle(), getPower(), getDirection())
            }
            mUserEventUpTime = System.currentTimeMillis()
            // 回调点击
            onJoystickMoveListener?.onBarClick(0)
            // Set after the final report; -1 clears the highlight on the next draw.
            mDirection = -1
        }
        //start a new thread to listen events
        if (null != onJoystickMoveListener && event.action == MotionEvent.ACTION_DOWN) {
            // An earlier gesture's thread may still be running if no release event reached this
            // view.
            if (thread.isAlive) {
                thread.interrupt()
            }
            // Press is signalled with 1, then one report is sent at once so the listener doesn't
            // wait a full interval.
            onJoystickMoveListener?.onBarClick(1)
            onJoystickMoveListener?.onValueChanged(getAngle(), getPower(), getDirection())
            // Without a listener no thread starts and getDirection is never called, so mDirection
            // stays -1 and no highlight is drawn.
            thread = Thread(this)
            thread.start()
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture's events coming
        // to this view.
        return true
    }

    /**
     * Interrupting ends the loop so it stops posting for a detached view.
     */
    override fun onDetachedFromWindow() {
        thread.interrupt()
        super.onDetachedFromWindow()
    }

    override fun run() {
        // Thread.interrupted clears the flag it reads; an interrupt during sleep throws instead
        // and breaks out, so either path ends the loop.
        while (!Thread.interrupted()) {
            // Posting runs the getters on the UI thread, the same thread that writes the position
            // in onTouchEvent.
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
     * loopInterval is read at every sleep, so a new interval applies from the next iteration of a
     * running thread.
     */
    fun setOnJoystickMoveListener(listener: OnJoystickMoveListener, repeatInterval: Long = 100) {
        onJoystickMoveListener = listener
        loopInterval = repeatInterval
    }

    /**
     * Degrees with 0 straight up, positive clockwise: upper-right 45, right 90, lower-right 135,
     * upper-left -45, left -90, lower-left -135, down ±180.
     */
    private fun getAngle(): Int {
        // Trace: dx=10, dy=-10 gives atan(-1)*RAD = -45, plus 90 = 45; dx=-10, dy=10 gives -45 -
        // 90 = -135.
        val angle = if (xPosition > centerX) {
            if (yPosition < centerY) {
                (atan((yPosition - centerY) / (xPosition - centerX)) * RAD + 90).toInt()
            } else if (yPosition > centerY) {
                90 + (atan((yPosition - centerY) / (xPosition - centerX)) * RAD).toInt()
            } else {
                90
            }
        } else if (xPosition < centerX) {
            if (yPosition < centerY) {
                (atan((yPosition - centerY) / (xPosition - centerX)) * RAD - 90).toInt()
            } else if (yPosition > centerY) {
                (atan((yPosition - centerY) / (xPosition - centerX)) * RAD).toInt() - 90
            } else {
                -90
            }
        } else {
            // Straight above the centre, and the centre itself, count as 0.
            if (yPosition <= centerY) {
                0
            } else {
                // Keeps the same sign as the previous angle, so passing straight down doesn't jump
                // between 180 and -180.
                if (lastAngle < 0) -180 else 180
            }
        }
        lastAngle = angle
        return angle
    }

    /**
     * Distance as a percent of joystickRadius, so the clamp keeps it near 70 at most; e.g. 105 px
     * at radius 150 gives 70.
     */
    private fun getPower(): Int {
        lastPower = (sqrt(
            (yPosition - centerY) * (yPosition - centerY) +
                (xPosition - centerX) * (xPosition - centerX)
        ) * 100 / joystickRadius).toInt()
        return lastPower
    }

    // 计算方向（主要用于移动玩家方向）
    @SuppressLint("MissingPermission")
    private fun getDirection(): Int {
        // lastPower is set by getPower, so this returns 0 only at the centre (power 0, angle 0).
        // mDirection then keeps its previous value.
        if (lastPower == 0 && lastAngle == 0) return 0
        // Converts to degrees counterclockwise from right: -45 to 135, 45 to 45, 135 to 315, ±180
        // to 270.
        var direction: Int = if (lastAngle <= 0) {
            90 + lastAngle * -1
        } else if (lastAngle <= 90) {
            90 - lastAngle
        } else {
            360 - (lastAngle - 90)
        }
        // Adding 22 before dividing by 45 puts each compass point in the middle of its sector: 23°
        // gives 45/45+1 = 2, and 340° gives 362/45+1 = 9, which wraps to 1.
        direction += 22
        direction /= 45
        direction++
        if (direction > 8) {
            //more than 360 degrade to 360
            direction = 1
        }

        // mDirection selects the highlight drawn by onDraw.
        if (mDirection != direction) {
            mDirection = direction
        }
        return direction
    }

    /**
     * callback to refresh your view
     */
    interface OnJoystickMoveListener {
        /**
         * angle is in degrees with 0 up and clockwise positive, power is 0 to about 70, and
         * direction is 1–8 or 0 at the centre.
         */
        fun onValueChanged(angle: Int, power: Int, direction: Int)
        /**
         * Called with 1 on press and 0 on release or cancel.
         */
        fun onBarClick(action: Int)
    }
}
