/*
 * A square on-screen direction pad turns each touch into a power value and one of eight 45°
 * sectors. The sector picks which highlight bitmap is drawn over the background. onSizeChanged
 * sets the radius and the draw rects and rescales every bitmap. onDraw refreshes the center and
 * draws only once those rects exist. onTouchEvent clamps the touch point to the circle, then calls
 * getShiZiParamsValue to compute power and sector. It then requests a redraw and reports to the
 * listener; on release it reports power 0 with direction 0.
 */
package com.lorranex.cloudgame.handler.view.shizi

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
import android.view.View

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.handler.utils.HandlerBitmapUtils
import com.lorranex.cloudgame.handler.view.HandlerBaseButtonView

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class HandlerShiZiKeyBoardView : HandlerBaseButtonView {


    /**
     * Center in pixels, refreshed at the start of every onDraw, so touch math uses the center from
     * the latest draw and reads 0 before the first one.
     */
    private var centerX = 0.0
    private var centerY = 0.0
    /**
     * Touch point after clamping to the circle; reset to the center on release and in
     * onSizeChanged.
     */
    private var xPosition = 0.0
    private var yPosition = 0.0
    private var onShiZiKeyBoardListener: OnShiZiKeyBoardListener? = null
    /**
     * Half the smaller side, set in onSizeChanged; it is the clamp radius for touches and the
     * divisor for power.
     */
    private var joystickRadius: Int = 0

    /**
     * Distance from center over joystickRadius, so 0..1 after clamping; radius 100 with a touch 50
     * px from center gives 0.5.
     */
    private var lastPower = 0.0

    /**
     * 0 means no touch; 1..8 run counterclockwise from right in 45° steps (1 right, 3 up, 5 left,
     * 7 down), matching the when in onDraw.
     */
    private var mCurrentDirection: Int = 0

    /**
     * Direction last sent to the listener; getShiZiParamsValue compares against it to decide
     * whether to vibrate.
     */
    private var mLastDirection: Int = 0

    /**
     * Full-size resources from initShiZiView, replaced by scaled copies in onSizeChanged.
     */
    private var bkBitmap: Bitmap? = null
    private var bkBitmapDirectionUp: Bitmap? = null
    private var bkBitmapDirectionDown: Bitmap? = null
    private var bkBitmapDirectionLeft: Bitmap? = null
    private var bkBitmapDirectionRight: Bitmap? = null
    private var bkBitmapDirectionLeftUp: Bitmap? = null
    private var bkBitmapDirectionLeftDown: Bitmap? = null
    private var bkBitmapDirectionRightUp: Bitmap? = null
    private var bkBitmapDirectionRightDown: Bitmap? = null
    private var redioPaint: Paint? = null

    /**
     * Both stay null until onSizeChanged, and onDraw draws nothing while either is null.
     */
    private var mBkDstRectF: RectF? = null
    private var mBkSrcRect: Rect? = null

    private var mVibrator: Vibrator? = null

    /**
     * Label set for drawTextContent: 2 gives arrows, 3 gives digits, 1 and any other value give
     * letters.
     */
    private var type: Int = 0

    /**
     * Center alignment makes the x passed to drawText the horizontal middle of each label.
     */
    private val paintPoint by lazy {
        TextPaint().apply {
            textSize = 28f
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }


    constructor(context: Context) : super(context) {
        initShiZiView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initShiZiView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initShiZiView(context)
    }

    /**
     * Returns a new filtered bitmap scaled by sx and sy; a bitmap 300 px wide with sx = 200/300
     * comes out 200 px wide. A null bmp throws at the !!.
     */
    private fun coverBitmap(sx: Float, sy: Float, bmp: Bitmap?): Bitmap {
        val matrix = Matrix()
        matrix.postScale(sx, sy)
        return Bitmap.createBitmap(bmp!!, 0, 0, bmp.width, bmp.height, matrix, true)
    }

    /**
     * Labels go in the order right, bottom, left, top. With four labels the step is 90°. i=0 gives
     * sin(-π/2) = -1 times a negative radius, which places it a quarter-width right of center. i=1
     * gives cos(0) = 1, a quarter-width below. i=2 lands left and i=3 lands above.
     */
    private fun drawTextContent(canvas: Canvas) {
        val list = when (type) {
            1 -> {
                listOf("D", "S", "A", "W")
            }

            2 -> {
                listOf("→", "↓", "←", "↑")
            }

            3 -> {
                listOf("6", "2", "4", "8")
            }

            else -> {
                listOf("D", "S", "A", "W")
            }
        }

        val size1 = list.size.toDouble()
        // Angle step in degrees, 360 / label count.
        val rad = 2 * 180 / size1
        for (i in 0 until size1.toInt()) {
            // Negative so that sin(-π/2) = -1 lands on the right; its magnitude is half the view
            // radius. The integer width / 2 truncates odd widths.
            val pointRef = -(width / 2) * 0.5//根据具体情况调整
            val pointX =
                (sin(Math.toRadians(rad) * i - Math.PI / 2) * pointRef + width / 2.0f) //根据圆心移动
            // Uses width for the vertical offset too, which relies on onMeasure keeping the view
            // square.
            val pointRef1 = width / 2 * 0.5//根据具体情况调整
            val pointY =
                (cos(Math.toRadians(rad) * i - Math.PI / 2) * pointRef1 + height / 2.0f) //根据圆心移动
            // drawText takes y as the baseline, so the +10 pushes each label down toward its slot
            // center.
            canvas.drawText(list[i], pointX.toFloat(), pointY.toFloat() + 10, paintPoint)
        }


    }


    /**
     * The lint suppression covers the vibrate call.
     */
    @SuppressLint("MissingPermission")
    private fun getShiZiParamsValue() {
        val x = xPosition
        val currentX = centerX
        val y = yPosition
        val currentY = centerY
        lastPower = sqrt((y - currentY) * (y - currentY) + (x - currentX) * (x - currentX)) / joystickRadius
        //方向
        val orientation: Double = atan2(
            centerY - yPosition, xPosition - centerX
        ) * 57.29577951308232
        // atan2 lies in (-180°, 180°]. A touch at dx 10, dy 10 upward gives 45°, so sector 2,
        // right-up. Angles at or beyond ±157.5° fall to the else branch as 5, left. A touch
        // exactly at center gives atan2(0,0) = 0, so sector 1 with power 0.
        mCurrentDirection = when {
            orientation >= -22.5 && orientation < 22.5 -> {
                1  // 方向中点0°
            }

            orientation >= 22.5 && orientation < 67.5 -> {
                2  // 方向中点45°
            }

            orientation >= 67.5 && orientation < 112.5 -> {
                3  // 方向中点90°
            }

            orientation >= 112.5 && orientation < 157.5 -> {
                4  // 方向中点135°
            }

            orientation >= -67.5 && orientation < -22.5 -> {
                8  // 方向中点-45°
            }

            orientation >= -112.5 && orientation < -67.5 -> {
                7  // 方向中点-90°
            }

            orientation >= -157.5 && orientation < -112.5 -> {
                6  // 方向中点-135°
            }

            else -> {
                5  // 方向中点180°
            }
        }


        // After release mLastDirection is 0 and this always yields 1..8, so every new press
        // vibrates. Exceptions from the preference read or the vibrator are swallowed.
        if (mCurrentDirection != mLastDirection) {
            try {
                if (ComSPHelper.getComGameShack()) {
                    mVibrator?.vibrate(20)
                }
            } catch (e: Exception) {

            }

        }


    }


    /**
     * EXACTLY and AT_MOST take the offered size; UNSPECIFIED falls back to 200 px.
     */
    private fun measure(measureSpec: Int): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        val size = View.MeasureSpec.getSize(measureSpec)
        return when (mode) {
            View.MeasureSpec.EXACTLY -> size
            View.MeasureSpec.AT_MOST -> size
            View.MeasureSpec.UNSPECIFIED -> 200
            else -> size
        }
    }

    /**
     * 初始化
     */
    fun initShiZiView(context: Context?) {
        // Called from every constructor; all nine bitmaps load at resource size and are rescaled
        // once bounds are known.
        bkBitmap =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_button_shizi_bg)
        bkBitmapDirectionDown =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_down)
        bkBitmapDirectionLeft =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_left)
        bkBitmapDirectionRight =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_right)
        bkBitmapDirectionUp =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button)
        bkBitmapDirectionLeftUp =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_left_up)
        bkBitmapDirectionLeftDown =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_left_down)
        bkBitmapDirectionRightUp =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_right_up)
        bkBitmapDirectionRightDown =
            HandlerBitmapUtils.getHandViewBitmapByResource(context, R.drawable.handler_icon_direction_button_right_down)

        // Stroke paint with a 6 px outline.
        redioPaint = Paint()
        redioPaint!!.color = resources.getColor(R.color.handler_mengsong_color)
        redioPaint!!.isAntiAlias = true
        redioPaint!!.style = Paint.Style.STROKE
        redioPaint!!.strokeWidth = 6f
        // Vibrator comes from the application context rather than the view's context.
        mVibrator = ComBaseUtils.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Draws the background, then at most one highlight for the current sector, with no highlight
     * for direction 0. Labels are drawn last, on top.
     */
    override fun onDraw(canvas: Canvas) {
        centerX = (width / 2.0)
        centerY = (height / 2.0)
        if (mBkDstRectF != null && mBkSrcRect != null) {
            canvas.drawBitmap(bkBitmap!!, mBkSrcRect, mBkDstRectF!!, null)
            when (mCurrentDirection) {
                1 -> {
                    canvas.drawBitmap(bkBitmapDirectionRight!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                2 -> {
                    canvas.drawBitmap(bkBitmapDirectionRightUp!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                3 -> {
                    canvas.drawBitmap(bkBitmapDirectionUp!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                4 -> {
                    canvas.drawBitmap(bkBitmapDirectionLeftUp!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                5 -> {
                    canvas.drawBitmap(bkBitmapDirectionLeft!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                6 -> {
                    canvas.drawBitmap(bkBitmapDirectionLeftDown!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                7 -> {
                    canvas.drawBitmap(bkBitmapDirectionDown!!, mBkSrcRect, mBkDstRectF!!, null)
                }

                8 -> {
                    canvas.drawBitmap(bkBitmapDirectionRightDown!!, mBkSrcRect, mBkDstRectF!!, null)
                }
            }

            drawTextContent(canvas)

        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Takes the smaller side for both dimensions; a 400 px width with at most 300 px height
     * measures 300×300.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measure(widthMeasureSpec)
        val height = measure(heightMeasureSpec)
        val size = min(width, height)
        //正方形
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        try {

            // Both coordinates come from width, relying on the square size from onMeasure.
            xPosition = width / 2.0
            yPosition = width / 2.0

            joystickRadius = min(w, h) / 2

            // A 2r×2r source rect matches the size the background is scaled to below.
            mBkSrcRect = Rect(0, 0, joystickRadius * 2, joystickRadius * 2)

            mBkDstRectF = RectF(
                (xPosition - joystickRadius).toFloat(),
                (yPosition - joystickRadius).toFloat(),
                (xPosition + joystickRadius).toFloat(),
                (yPosition + joystickRadius).toFloat()
            )

            // The background scales each axis to 2r. Each direction bitmap below uses its width
            // for both factors, so it scales uniformly and keeps its aspect ratio. Every size
            // change rescales the previous scaled copy, not the resource.
            bkBitmap = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmap!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmap!!.height),
                bkBitmap
            )

            bkBitmapDirectionUp = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionUp!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionUp!!.width),
                bkBitmapDirectionUp
            )

            bkBitmapDirectionLeft = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionLeft!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionLeft!!.width),
                bkBitmapDirectionLeft
            )

            bkBitmapDirectionRight = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionRight!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionRight!!.width),
                bkBitmapDirectionRight
            )

            bkBitmapDirectionDown = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionDown!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionDown!!.width),
                bkBitmapDirectionDown
            )

            bkBitmapDirectionLeftUp = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionLeftUp!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionLeftUp!!.width),
                bkBitmapDirectionLeftUp
            )

            bkBitmapDirectionLeftDown = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionLeftDown!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionLeftDown!!.width),
                bkBitmapDirectionLeftDown
            )

            bkBitmapDirectionRightUp = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionRightUp!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionRightUp!!.width),
                bkBitmapDirectionRightUp
            )

            bkBitmapDirectionRightDown = coverBitmap(
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionRightDown!!.width),
                ((joystickRadius * 2).toFloat() / bkBitmapDirectionRightDown!!.width),
                bkBitmapDirectionRightDown
            )
        } catch (e: Exception) {
            // An exception here, such as a null bitmap, stops the remaining bitmaps from being
            // rescaled.
            e.printStackTrace()
        }

    }

    /**
     * A touch outside the circle is pulled onto its edge along the same ray. With center (100,100)
     * and radius 100, a touch at (300,100) has dis 200 and becomes (200,100).
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        xPosition = event.x.toDouble()
        yPosition = event.y.toDouble()
        val dis = sqrt(
            (xPosition - centerX) * (xPosition - centerX) + (yPosition - centerY) * (yPosition - centerY)
        )
        if (dis > joystickRadius) {
            xPosition = (xPosition - centerX) * joystickRadius / dis + centerX
            yPosition = (yPosition - centerY) * joystickRadius / dis + centerY
        }

        //计算力度与方向
        getShiZiParamsValue()
        invalidate()
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                // Down and move report the live power and sector, then record that sector for the
                // next vibration check.
                onShiZiKeyBoardListener?.onValueChanged(lastPower, mCurrentDirection)
                mLastDirection = mCurrentDirection
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Release or cancel recenters the point and reports power 0 with direction 0. The
                // redraw above already ran, so the cleared highlight appears on the next draw.
                xPosition = centerX
                yPosition = centerY
                mCurrentDirection = 0
                lastPower = 0.0
                onShiZiKeyBoardListener?.onValueChanged(0.0, mCurrentDirection)
                mLastDirection = mCurrentDirection
            }
        }
        // Returning true for every action keeps the whole gesture coming to this view.
        return true
    }


    /**
     * Receives power 0..1 and direction 0..8, where 0 means released.
     */
    interface OnShiZiKeyBoardListener {
        fun onValueChanged(power: Double, currentDirection: Int)
    }


    /**
     * @param listener 监听方向变化
     * @param repeatInterval 未使用
     */
    fun setOnShiZiKeyBoardListener(listener: OnShiZiKeyBoardListener?, repeatInterval: Long) {
        // The listener replaces any previous one, and null stops reports.
        this.onShiZiKeyBoardListener = listener
    }


    fun setShiZiType(type: Int) {
        // No redraw is requested, so new labels appear on the next draw.
        this.type = type
    }


}
