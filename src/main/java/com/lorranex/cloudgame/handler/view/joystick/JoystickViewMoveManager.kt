/*
 * Builds the on-screen movable analog sticks and the transparent touch areas that drag them.
 * showHotJoystickArea must run first, because it creates the horizontal LinearLayout the touch
 * areas are added to and records the screen size. showJoystickViewLeftRightMove then creates each
 * stick from its button parameters, stores its resting margins and, depending on hotAreaType, adds
 * a touch area. That area's callback moves the stick under the finger on ACTION_DOWN, restores it
 * on ACTION_UP and forwards each event to the stick. The stick's value callback feeds
 * transVirtualJoystick, which writes scaled axis values into gamePads[0] and reports the whole pad
 * state.
 */
package com.lorranex.cloudgame.handler.view.joystick

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.handler.event.onValueChanged
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerPoint
import com.lorranex.cloudgame.handler.utils.HandlerUtility
import com.lorranex.cloudgame.handler.view.joystick.hot.HotJoystaickCallback
import com.lorranex.cloudgame.handler.view.joystick.hot.HotJoystickView

/**
 * One instance holds both sticks; the left and right fields are filled as each stick is created,
 * and the touch callbacks look them up only when an event arrives.
 */
class JoystickViewMoveManager {
    /**
     * Set by showHotJoystickArea; the right touch area adds half of screenWidth to the stick's
     * left margin.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Each holds the most recently created touch area of its kind; creating another replaces the
     * reference but leaves the earlier view in the row.
     */
    private var hotJoystickViewAll: HotJoystickView? = null
    private var hotJoystickViewLeft: HotJoystickView? = null
    private var hotJoystickViewRight: HotJoystickView? = null

    /**
     * Null until showHotJoystickArea runs; every addView on it is null-safe, so a touch area
     * created before then is never attached.
     */
    private var hotJoystickArea: LinearLayout? = null
    /**
     * Assigned at the end of showJoystickViewLeftRightMove from the view's text; touch callbacks
     * return early while the matching field is null.
     */
    private var leftJoystickView: HandlerJoystickViewMove? = null
    private var rightJoystickView: HandlerJoystickViewMove? = null

    /**
     * Resting margins captured when each stick is created and written back on ACTION_UP, so a
     * dragged stick snaps back.
     */
    private var leftOriLeftMargin = 0
    private var leftOriTopMargin = 0
    private var rightOriLeftMargin = 0
    private var rightOriTopMargin = 0

    /**
     * Adds a hot area with weight 2 that moves the left (actionType 1) or right (actionType 2) joystick
     * to the touch point and returns it to its original position on release.
     */
    private fun addHotJoystickAllArea(context: Context, actionType: Int) {
        hotJoystickViewAll = HotJoystickView(context)
        hotJoystickViewAll!!.setBackgroundColor(context.resources.getColor(R.color.com_color_00000000))

        // Weight 2 of the parent's weightSum 2 makes this area span the whole row.
        val fullLayoutFull = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f)

        // actionType 1 drives the left stick and 2 the right one.
        hotJoystickViewAll!!.setHotJoystickCallback { hotJoystickTag, hotEvent, hotPoint ->
            if (actionType == 1 && leftJoystickView == null) return@setHotJoystickCallback
            if (actionType == 2 && rightJoystickView == null) return@setHotJoystickCallback

            if (hotEvent.action == MotionEvent.ACTION_DOWN) {
                val params = when (actionType) {
                    1 -> leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                    2 -> rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                    else -> null
                }
                // Centers the stick on the touch and clamps to 0 near the left or top edge: for a
                // 200-wide stick, x 350 gives leftMargin 250 and x 60 gives 0; there is no clamp
                // at the right or bottom.
                val joyWidth = params!!.width / 2
                val joyHeight = params.height / 2
                val l = if (hotPoint.x.toDouble() < joyWidth) 0.0 else hotPoint.x.toDouble() - joyWidth
                val t = if (hotPoint.y.toDouble() < joyHeight) 0.0 else hotPoint.y.toDouble() - joyHeight
                params.leftMargin = l.toInt()
                params.topMargin = t.toInt()
                when (actionType) {
                    1 -> leftJoystickView?.layoutParams = params
                    2 -> rightJoystickView?.layoutParams = params
                }
            }
            if (hotEvent.action == MotionEvent.ACTION_UP) {
                val params = when (actionType) {
                    1 -> leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                    2 -> rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                    else -> null
                }
                // Restores the resting margins recorded for the chosen side.
                params?.leftMargin = if (actionType == 1) leftOriLeftMargin else rightOriLeftMargin
                params?.topMargin = if (actionType == 1) leftOriTopMargin else rightOriTopMargin
                when (actionType) {
                    1 -> {
                        leftJoystickView?.layoutParams = params
                        // On release the stick is restored before the UP event is forwarded to it;
                        // the true flag marks the left stick.
                        leftJoystickView?.linkageJoystickViewExtend(hotEvent, hotPoint, true)
                    }
                    2 -> {
                        rightJoystickView?.layoutParams = params
                        rightJoystickView?.linkageJoystickViewExtend(hotEvent, hotPoint, false)
                    }
                }
            }
            // Every other action, DOWN and MOVE included, is forwarded after any repositioning, so
            // each event reaches the stick exactly once.
            if (hotEvent.action != MotionEvent.ACTION_UP) when (actionType) {
                1 -> leftJoystickView?.linkageJoystickViewExtend(hotEvent, hotPoint, true)
                2 -> rightJoystickView?.linkageJoystickViewExtend(hotEvent, hotPoint, false)
            }
        }

        hotJoystickArea?.addView(hotJoystickViewAll, fullLayoutFull)
    }

    private fun addHotJoystickLeftArea(context: Context) {
        //left joystick
        hotJoystickViewLeft = HotJoystickView(context)

        // Weight 1 of 2: this area covers the left half of the row.
        val fullLayoutHalf = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)

        hotJoystickViewLeft!!.setHotJoystickCallback { hotJoystickTag, hotEvent, hotPoint ->
            if (leftJoystickView == null) return@setHotJoystickCallback

            if (hotEvent.action == MotionEvent.ACTION_DOWN) {
                val params = leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                val joyWidth = params.width / 2
                val joyHeight = params.height / 2
                val l = if (hotPoint.x.toDouble() < joyWidth) 0.0 else hotPoint.x.toDouble() - joyWidth
                val t = if (hotPoint.y.toDouble() < joyHeight) 0.0 else hotPoint.y.toDouble() - joyHeight
                params.leftMargin = l.toInt()
                params.topMargin = t.toInt()
                leftJoystickView?.layoutParams = params
            }
            if (hotEvent.action == MotionEvent.ACTION_UP) {
                val params = leftJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = leftOriLeftMargin
                params.topMargin = leftOriTopMargin
                leftJoystickView?.layoutParams = params
            }
            // Runs for every action after any repositioning, so DOWN arrives with the stick
            // already under the finger and UP after it has snapped back.
            leftJoystickView?.linkageJoystickViewExtend(hotEvent, hotPoint, true)
        }

        hotJoystickArea?.addView(hotJoystickViewLeft, fullLayoutHalf)
    }

    private fun addHotJoystickRightArea(context: Context) {
        //right joystick
        hotJoystickViewRight = HotJoystickView(context)
        hotJoystickViewRight!!.setBackgroundColor(context.resources.getColor(R.color.com_color_00000000))

        val fullLayoutHalf = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)

        hotJoystickViewRight!!.setHotJoystickCallback { hotJoystickTag, hotEvent, hotPoint ->
            if (rightJoystickView == null) return@setHotJoystickCallback

            if (hotEvent.action == MotionEvent.ACTION_DOWN) {
                val params = rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                val joyWidth = params.width / 2
                val joyHeight = params.height / 2
                val l = if (hotPoint.x.toDouble() < joyWidth) 0.0 else hotPoint.x.toDouble() - joyWidth
                val t = if (hotPoint.y.toDouble() < joyHeight) 0.0 else hotPoint.y.toDouble() - joyHeight
                // The touch x is treated as relative to this area, which sits in the right half of
                // the row, while the margin is measured from the parent's left edge; with
                // screenWidth 2000 and a 200-wide stick, x 300 gives leftMargin 1000 + 200 = 1200.
                params.leftMargin = screenWidth / 2 + l.toInt()
                params.topMargin = t.toInt()
                rightJoystickView?.layoutParams = params
            }
            if (hotEvent.action == MotionEvent.ACTION_UP) {
                val params = rightJoystickView!!.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = rightOriLeftMargin
                params.topMargin = rightOriTopMargin
                rightJoystickView?.layoutParams = params
            }
            // The false flag marks the right stick.
            rightJoystickView?.linkageJoystickViewExtend(hotEvent, hotPoint, false)
        }

        hotJoystickArea?.addView(hotJoystickViewRight, fullLayoutHalf)
    }

    /**
     * 0.0-1.5  0-32767
     * -1.5--0.0   -32768--0
     */
    internal fun transVirtualJoystick(xRange: Double = 0.0, yRange: Double = 0.0, power: Double = 0.0, isLeftJoystick: Boolean = true) {
        // Both sticks write into gamePads[0]: the left one sets LX/LY and the right one RX/RY,
        // leaving the other stick's values unchanged.
        if (isLeftJoystick) {
            // Zero power zeroes both axes whatever xRange and yRange are.
            if (power == 0.0) {
                HandlerUtility.gamePads[0].LX = 0
                HandlerUtility.gamePads[0].LY = 0
            } else {
                // x
                val lAxisX = xRange * power
                HandlerUtility.gamePads[0].LX = when {
                    lAxisX in 0.0..1.5 -> (32767 * lAxisX).toInt()
                    lAxisX in -1.5..-0.0 -> (32768 * lAxisX).toInt()
                    else -> 0
                }
                // y
                val lAxisY = yRange * power
                // Y is inverted: 0.6 gives -32768 × 0.6 = -19660.8, truncated to LY -19660, while
                // a negative value yields a positive LY.
                HandlerUtility.gamePads[0].LY = when {
                    lAxisY in 0.0..1.5 -> (-32768 * lAxisY).toInt() + 0
                    lAxisY in -1.5..-0.0 -> (-32767 * lAxisY).toInt() + 0
                    else -> 0
                }
            }
        } else {
            if (power == 0.0) {
                HandlerUtility.gamePads[0].RX = 0
                HandlerUtility.gamePads[0].RY = 0
            } else {
                // x
                val rAxisX = xRange * power
                HandlerUtility.gamePads[0].RX = when {
                    rAxisX in 0.0..1.5 -> (32767 * rAxisX).toInt() + 0
                    rAxisX in -1.5..-0.0 -> (32768 * rAxisX).toInt() + 0
                    else -> 0
                }
                // y
                val rAxisY = yRange * power
                HandlerUtility.gamePads[0].RY = when {
                    rAxisY in 0.0..1.5 -> (-32768 * rAxisY).toInt() + 0
                    rAxisY in -1.5..-0.0 -> (-32767 * rAxisY).toInt() + 0
                    else -> 0
                }
            }
        }

        // Reports the whole pad, buttons and triggers included, so each stick update re-sends the
        // current value of every field.
        HandlerUtility.gamePads[0].apply {
            onValueChanged(wButtons = wButtons, L2 = L2, R2 = R2, LX = LX, LY = LY, RX = RX, RY = RY)
        }
    }

    /**
     * Must be called before showJoystickViewLeftRightMove; the row stays empty until sticks are
     * created, and weightSum 2 lets two weight-1 halves or one weight-2 area fill it.
     */
    fun showHotJoystickArea(context: Context): View {
        val arrayInt = ComDeviceUtils.getScreenWH(context)
        screenWidth = arrayInt[0]
        screenHeight = arrayInt[1]

        val allLoadParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        hotJoystickArea = LinearLayout(context)
        hotJoystickArea!!.layoutParams = allLoadParams
        hotJoystickArea!!.weightSum = 2.0f
        hotJoystickArea!!.orientation = LinearLayout.HORIZONTAL
        hotJoystickArea!!.setBackgroundColor(context.resources.getColor(R.color.com_color_00000000))

        return hotJoystickArea as LinearLayout
    }

    fun showJoystickViewLeftRightMove(
        context: Context, hotAreaType: Int, leftPadName: String, gamePadId: Int,
        dataParamsHandler: HandlerButtonParams,
        quotientWidth: Double, quotientHeight: Double, quotientMin: Double
    ): View {
        // Read once per stick and captured by the callback below, so it stays fixed for this
        // stick's lifetime.
        val handleStickSensitivity = HandlerNativeParamsUtils.getHandleStickSensitivity()
        // A stick whose name equals leftPadName is the left one; every other name becomes the
        // right one.
        val leftOrRight = dataParamsHandler.name == leftPadName
        val movePadView: HandlerJoystickViewMove = HandlerJoystickViewMove(context, leftOrRight)
        // -0x1 is 0xFFFFFFFF, opaque white as an ARGB color.
        movePadView.setTextColor(-0x1)
        movePadView.text = dataParamsHandler.name
        movePadView.gravity = Gravity.CENTER
        movePadView.tag = dataParamsHandler.name

        val padWidth: Double
        val padHeight: Double
        val padMT: Double
        val padML: Double
        // gamePadId 0 uses the default_ fields and any other id the user-set ones. Sizes scale by
        // quotientMin and positions by the axis quotients, and the position is the stick's center,
        // so half the size is subtracted: default_width 100 with quotientMin 1.5 gives 150, and
        // default_position_x 200 with quotientWidth 2 gives leftMargin 400 - 75 = 325.
        if (gamePadId == 0) {
            padWidth = dataParamsHandler.default_width * quotientMin
            padHeight = dataParamsHandler.default_height * quotientMin
            padML = dataParamsHandler.default_position_x * quotientWidth - padWidth / 2
            padMT = dataParamsHandler.default_position_y * quotientHeight - padHeight / 2
            movePadView.visibility = if (dataParamsHandler.default_visible == 1) View.VISIBLE else View.GONE
            movePadView.alpha = dataParamsHandler.default_alpha
        } else {
            padWidth = dataParamsHandler.width * quotientMin
            padHeight = dataParamsHandler.height * quotientMin
            padML = dataParamsHandler.position_x * quotientWidth - padWidth / 2
            padMT = dataParamsHandler.position_y * quotientHeight - padHeight / 2
            movePadView.visibility = if (dataParamsHandler.visible == 1) View.VISIBLE else View.GONE
            movePadView.alpha = dataParamsHandler.alpha
        }
        // Replaces the name set above; the final field assignment depends on this L/R text.
        if (dataParamsHandler.name == leftPadName) movePadView.text = "L"
        else movePadView.text = "R"

        val layoutParams = RelativeLayout.LayoutParams(
            padWidth.toInt(),   // width
            padHeight.toInt()   // height
        )
        layoutParams.leftMargin = padML.toInt()
        layoutParams.topMargin = padMT.toInt()
        movePadView.layoutParams = layoutParams

        // Touch areas are added only for visible sticks: hotAreaType 1 splits the row into halves,
        // 2 gives the whole row to the left stick and 3 to the right one; any other combination
        // adds none.
        if (leftOrRight) {
            leftOriLeftMargin = layoutParams.leftMargin
            leftOriTopMargin = layoutParams.topMargin
            if (movePadView.visibility == View.VISIBLE) {
                when (hotAreaType) {
                    1 -> addHotJoystickLeftArea(context)
                    2 -> addHotJoystickAllArea(context, 1)
                }
            }
        } else {
            rightOriLeftMargin = layoutParams.leftMargin
            rightOriTopMargin = layoutParams.topMargin
            if (movePadView.visibility == View.VISIBLE) {
                when (hotAreaType) {
                    1 -> {
                        // If no area exists yet, a left half is added first so the right area
                        // still lands in the right half; that left area stays idle while
                        // leftJoystickView is null.
                        if (hotJoystickArea?.childCount == 0) addHotJoystickLeftArea(context)
                        addHotJoystickRightArea(context)
                    }
                    3 -> addHotJoystickAllArea(context, 2)
                }
            }
        }

        movePadView.setOnJoystickCallback(object : JoystickViewEventCallback {
            override fun onValueChanged(angle_x: Double, angle_y: Double, power: Double, direction: Int) {
                // The power is multiplied by the captured sensitivity, and the left or right axes
                // are chosen by comparing the name with leftPadName again.
                if (dataParamsHandler.name == null) return
                val powerCEN = power * handleStickSensitivity
                transVirtualJoystick(angle_x, angle_y, powerCEN, dataParamsHandler.name == leftPadName)
            }

            override fun onBarClick(action: Int) {}
        }, 50L)

        // Stored after the touch areas are added; their callbacks read these fields per event, so
        // they begin moving the stick once this runs.
        if (movePadView.text != null && movePadView.text == "L") leftJoystickView = movePadView
        else rightJoystickView = movePadView

        return movePadView
    }
}
