/*
 * Builds the on-screen left and right virtual joysticks, positions them from stored layout
 * parameters, and turns their deflection into axis values in HandlerUtility.gamePads[0], then
 * reports the whole pad state through onValueChanged. A transparent horizontal strip of touch
 * zones sits beside them; touches there move a joystick under the finger and forward the event to
 * it, or, in drag mode, feed axis values straight in. Which zones exist depends on the stick mode
 * that getHandGameJoyStickModel returns: 2 splits the strip into halves, 3 fills it with one zone
 * driving the right stick, and 4 fills it with a drag zone. The touch callbacks read the joystick
 * fields when each event arrives, so they stay null-guarded until showJoystickViewLeftRightMove
 * has stored the views. showHotJoystickArea has to run before the joysticks are created, because
 * every zone is added only when the strip already exists.
 */
package com.lorranex.cloudgame.handler.view.joystick.touch

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.handler.event.onValueChanged
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerPoint
import com.lorranex.cloudgame.handler.utils.HandlerUtility
import com.lorranex.cloudgame.handler.view.joystick.HandlerJoystickViewMove
import com.lorranex.cloudgame.handler.view.joystick.JoystickViewEventCallback
import com.lorranex.cloudgame.handler.view.joystick.hot.HotJoystaickCallback
import com.lorranex.cloudgame.handler.view.joystick.hot.HotJoystickView

/**
 * One instance owns both joysticks and the shared touch strip, and every zone callback works on
 * these fields.
 */
class JoystickTouchViewMoveManager(private val mContext: Context) {
    /**
     * Both views are stored by showJoystickViewLeftRightMove from the joystick's "L" or "R" text
     * and stay null until then.
     */
    private var leftJoystickView: HandlerJoystickViewMove? = null
    private var rightJoystickView: HandlerJoystickViewMove? = null

    // 左摇杆 初始
    private var leftOriLeftMargin = 0
    private var leftOriTopMargin = 0

    // 右摇杆 初始
    private var rightOriLeftMargin = 0
    private var rightOriTopMargin = 0

    /**
     * Multiplies only the power of drag-zone values; the joysticks' own callbacks use the stick
     * sensitivity instead.
     */
    private var dragSensitivityValue = 1f // 拖拽滑动 灵敏度

    // 屏幕宽高
    private var screenWidth = 0
    private var screenHeight = 0

    //摇杆热区
    private var hotJoystickArea: LinearLayout? = null
    private var hotJoystickViewLeft: HotJoystickView? = null
    private var hotJoystickViewRight: HotJoystickView? = null
    private var hotJoystickViewAll: HotJoystickView? = null
    /**
     * Used only in mode 4; its values arrive through onValueChanged, not as raw touch events.
     */
    private var hotJoystickDragViewAll: HotJoystickTouchView? = null

    init{
        // Loads the drag sensitivity once at construction; callers call it again to pick up a
        // changed setting.
        sensitivityValueChanged()
    }

    // 整个热区内 摇杆跟随触摸点移动
    private fun addHotJoystickAllArea(actionType: Int) {
        // Creates a new zone on every call, so callers must clear the strip first or the zones
        // pile up.
        hotJoystickViewAll = HotJoystickView(mContext)
        hotJoystickViewAll!!.setBackgroundColor(mContext.resources.getColor(R.color.com_color_00000000))
        // Zero width with weight 2 makes the zone fill the whole two-weight strip.
        val hotAllLinearParams =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f)

        // actionType picks the controlled stick (1 left, 2 right), and the zone is skipped while
        // that stick does not exist yet.
        hotJoystickViewAll!!.setHotJoystickCallback(object : HotJoystaickCallback {
            override fun onTouchHotJoystickEvent(
                hotJoystickTag: String,
                event: MotionEvent,
                centerPoint: HandlerPoint
            ) {
                // 缺少所控制的摇杆，则不处理
                if (actionType == 1 && leftJoystickView == null) {
                    return
                }
                if (actionType == 2 && rightJoystickView == null) {
                    return
                }
                // Only the DOWN and UP branches fill this; other actions never read it and only
                // forward the event.
                var lpRLImageView: RelativeLayout.LayoutParams? = null
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        when (actionType) {
                            1 -> {
                                lpRLImageView = leftJoystickView?.layoutParams as RelativeLayout.LayoutParams
                            }
                            2 -> {
                                lpRLImageView = rightJoystickView?.layoutParams as RelativeLayout.LayoutParams
                            }
                            else -> {}
                        }

                        // The joystick is centred on the touch point by subtracting half its size,
                        // and the margin stops at 0 near the edge. With a 200 px wide joystick, a
                        // touch at x=300 gives leftMargin 200, and a touch at x=60 gives 0.
                        val leftType = lpRLImageView!!.width / 2
                        val topType = lpRLImageView.height / 2

                        val tempLeft = if (centerPoint.x.toDouble() < leftType) 0.0 else centerPoint.x.toDouble() - leftType
                        val tempTop = if (centerPoint.y.toDouble() < topType) 0.0 else centerPoint.y.toDouble() - topType

                        lpRLImageView.leftMargin = tempLeft.toInt()
                        lpRLImageView.topMargin = tempTop.toInt()

                        // The changed params are assigned back so the view lays out again at the
                        // new spot.
                        when (actionType) {
                            1 -> {
                                if(leftJoystickView != null)leftJoystickView!!.layoutParams = lpRLImageView
                            }
                            2 -> {
                                if(rightJoystickView != null)rightJoystickView!!.layoutParams = lpRLImageView
                            }
                            else -> {}
                        }
                    }
                    // On release the joystick goes back to the stored right-joystick margins, then
                    // the UP event is forwarded inside this branch.
                    MotionEvent.ACTION_UP -> {
                        when (actionType) {
                            1 -> {
                                lpRLImageView = leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                            }
                            2 -> {
                                lpRLImageView = rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                            }
                            else -> {}
                        }
                        lpRLImageView?.leftMargin = rightOriLeftMargin  // 摇杆初始位置
                        lpRLImageView?.topMargin = rightOriTopMargin
                        when (actionType) {
                            1 -> {
                                if(leftJoystickView != null)leftJoystickView!!.layoutParams = lpRLImageView
                                if(leftJoystickView != null)leftJoystickView!!.linkageJoystickViewExtend(event, centerPoint, true)
                            }
                            2 -> {
                                if(rightJoystickView != null)rightJoystickView!!.layoutParams = lpRLImageView
                                if(rightJoystickView != null)rightJoystickView!!.linkageJoystickViewExtend(event, centerPoint, false)
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
                // UP was already forwarded above, so this passes on DOWN, MOVE and the rest, and
                // each event reaches the joystick exactly once.
                if (event.action != MotionEvent.ACTION_UP) when (actionType) {
                    1 -> {
                        if(leftJoystickView != null)leftJoystickView!!.linkageJoystickViewExtend(event, centerPoint, true)
                    }
                    2 -> {
                        if(rightJoystickView != null)rightJoystickView!!.linkageJoystickViewExtend(event, centerPoint, false)
                    }
                    else -> {}
                }
            }
        })
        // Without a strip the zone is built but never shown.
        if(hotJoystickArea != null)hotJoystickArea!!.addView(hotJoystickViewAll, hotAllLinearParams)
    }

    // 拖拽区 摇杆 移动
    private fun addHotJoystickAllDragArea(actionType: Int) {
        // In drag mode the zone alone drives the right stick, so the on-screen right joystick is
        // hidden.
        if (rightJoystickView != null) rightJoystickView?.visibility = View.GONE // 默认隐藏右摇杆
        hotJoystickDragViewAll = HotJoystickTouchView(mContext)
        hotJoystickDragViewAll!!.setBackgroundColor(mContext.resources.getColor(R.color.com_color_00000000))
        val hotAllLinearParams =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f)

        // Raw touches are ignored here; only the processed range, power and direction values are
        // used.
        hotJoystickDragViewAll!!.setHotJoystickCallback(object : HotJoystickTouchCallback {
            override fun onTouchHotJoystickEvent(
                hotJoystickTag: String,
                event: MotionEvent,
                centerPoint: HandlerPoint
            ) {
            }

            override fun onValueChanged(
                x_range: Double,
                y_range: Double,
                power: Double,
                direction: Int
            ) {
                // With a power of 0.8 and a drag sensitivity of 1.5, the power passed on is 1.2,
                // and the result is clamped later by transVirtualJoystick.
                val finalPower = power * dragSensitivityValue
                transVirtualJoystick(x_range, y_range, finalPower, actionType == 1)
            }

            override fun onBarClick(action: Int) {}
        })
        // The drag zone takes the full strip width, the same as mode 3.
        if(hotJoystickArea != null)hotJoystickArea!!.addView(hotJoystickDragViewAll, hotAllLinearParams)
    }

    // 1.1、手机 X轴左边半区域
    private fun addHotJoystickLeftArea() {
        // The left half zone gets no background call, unlike the other zones.
        hotJoystickViewLeft = HotJoystickView(mContext)
        val hotLeftLineParams =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        hotJoystickViewLeft!!.setHotJoystickCallback(object : HotJoystaickCallback {
            override fun onTouchHotJoystickEvent(
                hotJoystickTag: String,
                event: MotionEvent,
                centerPoint: HandlerPoint
            ) {
                // Touches do nothing until the left joystick has been created.
                if (leftJoystickView == null) return
                var lpRLImageView: RelativeLayout.LayoutParams
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lpRLImageView = leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                        val leftType = lpRLImageView.width / 2
                        val topType = lpRLImageView.height / 2
                        // The touch point is taken as relative to this zone; at the left edge of
                        // the screen that is the same as the parent's coordinates.
                        val tempLeft = if (centerPoint.x.toDouble() < leftType) 0.0 else centerPoint.x.toDouble() - leftType
                        val tempTop = if (centerPoint.y.toDouble() < topType) 0.0 else centerPoint.y.toDouble() - topType
                        lpRLImageView.leftMargin = tempLeft.toInt()
                        lpRLImageView.topMargin = tempTop.toInt()

                        if(leftJoystickView != null)leftJoystickView!!.layoutParams = lpRLImageView
                    }
                    // On release the joystick returns to its first layout position.
                    MotionEvent.ACTION_UP -> {
                        lpRLImageView = leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                        lpRLImageView.leftMargin = leftOriLeftMargin
                        lpRLImageView.topMargin = leftOriTopMargin
                        if(leftJoystickView != null)leftJoystickView!!.layoutParams = lpRLImageView
                    }
                    else -> {}
                }
                // Every action, UP included, is forwarded so the joystick can track and release
                // its deflection.
                if(leftJoystickView != null) leftJoystickView!!.linkageJoystickViewExtend(event, centerPoint, true)
            }

        })
        // Added first, so as a weight-1 child it takes the left half of the strip.
        if(hotJoystickArea != null) hotJoystickArea!!.addView(hotJoystickViewLeft, hotLeftLineParams)
    }

    // 1.2、手机 X轴右边半区域
    private fun addHotJoystickRightArea() {
        // Removing the previous right zone means calling this again replaces that zone rather than
        // adding a second one.
        if(hotJoystickArea != null) hotJoystickArea!!.removeView(hotJoystickViewRight)
        hotJoystickViewRight = HotJoystickView(mContext)
        hotJoystickViewRight!!.setBackgroundColor(mContext.resources.getColor(R.color.com_color_00000000))
        val hotRightLineParams =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        hotJoystickViewRight!!.setHotJoystickCallback(object : HotJoystaickCallback {
            override fun onTouchHotJoystickEvent(
                hotJoystickTag: String,
                event: MotionEvent,
                centerPoint: HandlerPoint
            ) {
                // Touches do nothing until the right joystick has been created.
                if (rightJoystickView == null) return
                var lpRLImageView: RelativeLayout.LayoutParams
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lpRLImageView = rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                        val leftType = lpRLImageView.width / 2
                        val topType = lpRLImageView.height / 2
                        val tempLeft = if (centerPoint.x.toDouble() < leftType) 0.0 else centerPoint.x.toDouble() - leftType
                        val tempTop = if (centerPoint.y.toDouble() < topType) 0.0 else centerPoint.y.toDouble() - topType
                        // The zone starts half a screen from the left, so screenWidth / 2 is added
                        // to turn the zone-relative x into the parent's x. With screenWidth 2000
                        // and a 200 px joystick, a touch at x=300 gives 1200.
                        lpRLImageView.leftMargin = screenWidth / 2 + tempLeft.toInt() // 右槽，加上左槽的尺寸
                        lpRLImageView.topMargin = tempTop.toInt()

                        if(rightJoystickView != null)rightJoystickView!!.layoutParams = lpRLImageView
                    }
                    // Release restores the margins taken from the right joystick's first layout.
                    MotionEvent.ACTION_UP -> {
                        lpRLImageView = rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                        lpRLImageView.leftMargin = rightOriLeftMargin
                        lpRLImageView.topMargin = rightOriTopMargin

                        if(rightJoystickView != null)rightJoystickView!!.layoutParams = lpRLImageView
                    }
                    else -> {}
                }
                // The right joystick gets every action, UP included, marked as not-left.
                if(rightJoystickView != null)rightJoystickView!!.linkageJoystickViewExtend(event, centerPoint, false)
            }
        })
        // Added after the left zone, so it fills the right half.
        if(hotJoystickArea != null)hotJoystickArea!!.addView(hotJoystickViewRight, hotRightLineParams)
    }
    //param1: X坐标 param2: Y坐标 param3: 摇杆操纵力度 param4：左/右摇杆
    // 将摇杆偏移换算为手柄轴值，并发送当前手柄状态
    internal fun transVirtualJoystick(
        x_range: Double = 0.0,
        y_range: Double = 0.0,
        power: Double = 0.0,
        isLeftJoystick: Boolean = true) {

        // Only the chosen stick's two axes change; the other stick, the triggers and the buttons
        // keep their last values in gamePads[0].
        if (isLeftJoystick) {
            // Zero power means the stick is at rest, so both axes go straight to 0 without any
            // scaling.
            if(power == 0.0){
                HandlerUtility.gamePads[0].LX = 0
                HandlerUtility.gamePads[0].LY = 0
            }else {
                // coerceIn leaves NaN as it is; NaN then falls in neither range and ends in the
                // else branch as 0.
                val tempx = (x_range * power).coerceIn(-1.0, 1.0)
                // The product of range and power maps onto the signed 16-bit axis scale. Positive
                // values use 32767 and negative ones 32768, so 1.0 gives 32767 and -1.0 gives
                // -32768. For example, 0.5 gives 16383. Zero matches the first range, and any
                // product outside -1.0..1.0 is clamped to that range first.
                HandlerUtility.gamePads[0].LX =
                    when (tempx) {
                        in 0.0..1.5 -> {
                            (32767 * tempx).toInt()
                        }
                        in -1.5..0.0 -> {
                            (32768 * tempx).toInt()
                        }
                        else -> {
                            0
                        }
                    }
                // Y is inverted against X: a positive product uses -32768 and a negative one
                // -32767. So 0.5 gives -16384, -0.5 gives 16383, and 1.0 gives -32768.
                val tempy = (y_range * power).coerceIn(-1.0, 1.0)
                HandlerUtility.gamePads[0].LY =
                    when (tempy) {
                        in 0.0..1.5 -> {
                            (-32768 * tempy).toInt()
                        }
                        in -1.5..0.0 -> {
                            (-32767 * tempy).toInt()
                        }
                        else -> {
                            0
                        }
                    }
            }
        } else if(!isLeftJoystick) {
            // The right stick uses the same scaling as the left stick but writes RX and RY.
            if(power == 0.0){
                HandlerUtility.gamePads[0].RX = 0
                HandlerUtility.gamePads[0].RY = 0
            }else {
                val tempx = (x_range * power).coerceIn(-1.0, 1.0)
                HandlerUtility.gamePads[0].RX =
                    when (tempx) {
                        in 0.0..1.5 -> {
                            (32767 * tempx).toInt()
                        }
                        in -1.5..0.0 -> {
                            (32768 * tempx).toInt()
                        }
                        else -> {
                            0
                        }
                    }
                val tempy = (y_range * power).coerceIn(-1.0, 1.0)
                HandlerUtility.gamePads[0].RY =
                    when (tempy) {
                        in 0.0..1.5 -> {
                            (-32768 * tempy).toInt()
                        }
                        in -1.5..0.0 -> {
                            (-32767 * tempy).toInt()
                        }
                        else -> {
                            0
                        }
                    }
            }
        }
        // The full current state is read back so the report includes the other stick's and the
        // triggers' last values.
        val dwButton = HandlerUtility.gamePads[0].wButtons
        val dwLeftTrigger: Int = HandlerUtility.gamePads[0].L2
        val dwRightTrigger: Int = HandlerUtility.gamePads[0].R2
        val dwLX: Int = HandlerUtility.gamePads[0].LX
        val dwRX: Int = HandlerUtility.gamePads[0].RX
        val dwLY: Int = HandlerUtility.gamePads[0].LY
        val dwRY: Int = HandlerUtility.gamePads[0].RY

        // 第一个参数使用默认值
        onValueChanged(
            wButtons = dwButton,
            L2 = dwLeftTrigger,
            R2 = dwRightTrigger,
            LX = dwLX,
            LY = dwLY,
            RX = dwRX,
            RY = dwRY
        )
    }

    /**
     * Called at construction and from outside when the drag setting changes; the stick sensitivity
     * is read only when a joystick is created.
     */
    fun sensitivityValueChanged() {
        dragSensitivityValue = HandlerNativeParamsUtils.getHandleStickDragSensitivity()
    }

    /**
     * Must run before the joysticks are created, because zones are added only when this strip
     * exists; the caller adds the returned view to its layout.
     */
    fun showHotJoystickArea(): View {
        // The cached width is needed later for the right half zone's offset.
        val screenWH = ComDeviceUtils.getScreenWH(mContext)
        screenWidth = screenWH[0]
        screenHeight = screenWH[1]
        hotJoystickArea = LinearLayout(mContext)
        val hotAreaRl = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        hotJoystickArea!!.layoutParams = hotAreaRl
        // The weightSum of 2 matches the zone weights: two halves of 1, or one full zone of 2.
        hotJoystickArea!!.weightSum = 2f
        hotJoystickArea!!.orientation = LinearLayout.HORIZONTAL
        hotJoystickArea!!.setBackgroundColor(mContext.resources.getColor(R.color.com_color_00000000))
        return hotJoystickArea!!
    }

    /**
     * Builds one joystick, sizes and places it, and stores it as the left or right joystick. It
     * also stores its starting margins and, if it is visible, adds the touch zones for the current
     * mode; it returns the view for the caller to add. A gamePadId of 0 uses the default_* layout
     * fields and any other value uses the customised ones. Size is scaled by quotientMin and
     * position by quotientWidth and quotientHeight, and the stored position is the joystick's
     * centre.
     */
    fun showJoystickViewLeftRightMove(
        isLeftJoystick: Boolean,
        gamePadId: Int,
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double,
        quotientHeight: Double,
        quotientMin: Double
    ): View {
        // The stick sensitivity is captured once here and used by this joystick's callback until
        // the joystick is rebuilt.
        val finSys = HandlerNativeParamsUtils.getHandleStickSensitivity()
        val basoJoystick = HandlerJoystickViewMove(mContext, isLeftJoystick)
        basoJoystick.setTextColor(Color.WHITE)
        basoJoystick.text = dataParamsHandler.name
        basoJoystick.gravity = Gravity.CENTER
        basoJoystick.tag = dataParamsHandler.name
        // The tag keeps the params name while the text is replaced by "L" or "R"; that text later
        // decides which field stores the view.
        basoJoystick.text = if (isLeftJoystick) "L" else "R"

        val width: Double
        val height: Double
        val leftMargin: Double
        val topMargin: Double
        if (gamePadId == 0) {
            width = dataParamsHandler.default_width * quotientMin
            height = dataParamsHandler.default_height * quotientMin
            // The position is a centre point, so half the size is subtracted. With default_width
            // 100 and quotientMin 1.5 the width is 150; with default_position_x 200 and
            // quotientWidth 2, leftMargin is 400 - 75 = 325.
            leftMargin = dataParamsHandler.default_position_x * quotientWidth - width / 2
            topMargin = dataParamsHandler.default_position_y * quotientHeight - height / 2
            basoJoystick.visibility = if (dataParamsHandler.default_visible==1) View.VISIBLE else View.GONE
            basoJoystick.alpha = dataParamsHandler.default_alpha
        } else {
            width = dataParamsHandler.width * quotientMin
            height = dataParamsHandler.height * quotientMin
            leftMargin = dataParamsHandler.position_x * quotientWidth - width / 2
            topMargin = dataParamsHandler.position_y * quotientHeight - height / 2
            basoJoystick.visibility = if (dataParamsHandler.visible==1) View.VISIBLE else View.GONE
            basoJoystick.alpha = dataParamsHandler.alpha
        }
        // The Double sizes and margins are truncated to whole pixels.
        val tempParams =  RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        tempParams.leftMargin = leftMargin.toInt()
        tempParams.topMargin = topMargin.toInt()
        basoJoystick.layoutParams = tempParams
        // Read once here for all zone and visibility choices made in this call.
        val handleJoystickType = HandlerNativeParamsUtils.getHandGameJoyStickModel()
        if (isLeftJoystick) {
            // Only mode 2 adds a zone for the left stick; modes 3 and 4 drive only the right
            // stick.
            leftOriLeftMargin = tempParams.leftMargin
            leftOriTopMargin = tempParams.topMargin
            // 添加整体触摸点滑动区域
            if (basoJoystick.visibility == View.VISIBLE) if (handleJoystickType == 2) {// 添加触摸区域
                // 1.1、手机左半区域 摇杆 移动区域
                addHotJoystickLeftArea()
            }
        } else {
            // The right stick's margins are also what the full-area zone restores on ACTION_UP.
            rightOriLeftMargin = tempParams.leftMargin
            rightOriTopMargin = tempParams.topMargin
            // 添加整体触摸点滑动区域
            if (basoJoystick.visibility == View.VISIBLE) {
                when (handleJoystickType) {
                    // If the strip is still empty, a left half zone is added first so the right
                    // zone lands on the right half even when no left zone exists.
                    2 -> { // 添加触摸区域
                        // 1.1、左半区域尚未添加时，手机左半区域 摇杆 移动区域
                        if (hotJoystickArea != null && hotJoystickArea!!.childCount == 0) {
                            addHotJoystickLeftArea()
                        }
                        // 1.2、手机右半区域 摇杆 移动区域
                        addHotJoystickRightArea()
                    }
                    // In mode 3 one zone covers the whole strip and moves the right joystick under
                    // the finger.
                    3 -> { // 添加触摸区域
                        // 2.1、手机全屏区域 摇杆 移动区域
                        addHotJoystickAllArea(2)
                    }
                    // In mode 4 the drag zone hides the right joystick and sends values for the
                    // right stick.
                    4 -> { // 添加触摸区域
                        // 3.1、手机全屏区域 拖拽 移动区域
                        addHotJoystickAllDragArea(2)
                    }
                    else -> {}
                }
            }
        }
        // The 50 passed with the callback is forwarded unchanged to the joystick view.
        basoJoystick.setOnJoystickCallback(object : JoystickViewEventCallback {
            override fun onValueChanged(angle_x: Double, angle_y: Double, power: Double, direction: Int) {
                // Deflection from a joystick whose params have no name is dropped.
                if (dataParamsHandler.name == null) return
                // With a power of 0.6 and a stick sensitivity of 2, the power passed on is 1.2,
                // and transVirtualJoystick clamps the product to the axis range.
                val finalPower = power * finSys
                transVirtualJoystick(angle_x, angle_y, finalPower, isLeftJoystick)
            }

            override fun onBarClick(action: Int) {}
        }, 50)
        // The "L" set above marks the left joystick; anything else is stored as the right one,
        // replacing any earlier view.
        if (basoJoystick.text != null && (basoJoystick.text == "L")) {
            leftJoystickView = basoJoystick
        } else {
            rightJoystickView = basoJoystick
            // In mode 4 the right joystick stays hidden even when its layout says it is visible,
            // because the drag zone takes its place.
            if (handleJoystickType == 4) rightJoystickView?.visibility = View.GONE
        }
        return basoJoystick
    }

    /**
     * Rebuilds the touch zones for the mode now stored, for use after the setting changes while
     * the joysticks exist. Unlike the first setup, it does not check whether the joysticks are
     * visible.
     */
    fun switchJoyStickModel() {
        // 按当前摇杆模式，重新添加触摸区域
        val handleJoystickType = HandlerNativeParamsUtils.getHandGameJoyStickModel()
        // Clearing first keeps zones from the old mode from staying alongside the new ones.
        hotJoystickArea?.removeAllViews()
        // Showing the right joystick undoes a hide from mode 4; if the new mode is 4,
        // addHotJoystickAllDragArea hides it again.
        rightJoystickView?.visibility = View.VISIBLE
        when (handleJoystickType) {
            2 -> { // 添加触摸区域
                // 1.1、手机左半区域 摇杆 移动区域
                addHotJoystickLeftArea()
                // 1.2、手机右半区域 摇杆 移动区域
                addHotJoystickRightArea()
            }
            3 -> { // 添加触摸区域
                // 2.1、手机全屏区域 摇杆 移动区域
                addHotJoystickAllArea(2)
            }
            4 -> { // 添加触摸区域
                // 3.1、手机全屏区域 拖拽 移动区域
                addHotJoystickAllDragArea(2)
            }
            else -> {}
        }
    }
}
