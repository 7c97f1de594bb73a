/*
 * Turns on-screen stick and cross input into game input in one of two forms. The first is key
 * actions, chosen by angle sector or by direction and type. The second is state written into
 * HandlerUtility.gamePads[0], whose buttons and axes are then all passed to onValueChanged. The
 * gamepad paths OR direction values into wButtons and scale stick deflection to axis values. Every
 * gamepad write goes to the first pad, so successive calls build on the state earlier calls left
 * there.
 */
package com.lorranex.cloudgame.handler

import com.lorranex.cloudgame.handler.event.onValueChanged
import com.lorranex.cloudgame.handler.utils.HandlerJoystickArrowUtils
import com.lorranex.cloudgame.handler.utils.HandlerUtility
import com.lorranex.cloudgame.handler.utils.actionPowerDown
import com.lorranex.cloudgame.handler.utils.actionPowerLeft
import com.lorranex.cloudgame.handler.utils.actionPowerLeftDown
import com.lorranex.cloudgame.handler.utils.actionPowerLeftUp
import com.lorranex.cloudgame.handler.utils.actionPowerOff
import com.lorranex.cloudgame.handler.utils.actionPowerRight
import com.lorranex.cloudgame.handler.utils.actionPowerRightDown
import com.lorranex.cloudgame.handler.utils.actionPowerRightUp
import com.lorranex.cloudgame.handler.utils.actionPowerUp
import com.lorranex.cloudgame.handler.view.shizi.HandlerShiZiArrowUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object HandlerEventDataManager {
    /**
     * Runs the key sends of the keyboard sticks and crosses off the UI thread (they sleep between
     * keys), one at a time and in the order the moves came, so a release never overtakes a press.
     */
    val keyInput: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "handler key input").apply { isDaemon = true } }

    /**
     * Maps direction index 0 to 7 to the value OR'ed into wButtons; negatives and 0 give 0, and
     * anything above 7 gives 10. Some results carry more than one bit (2 gives 9), so clearing
     * that value later clears each of those bits.
     */
    private fun getVirtualShiZiValue(direction: Int): Int {
        if (direction < 0) {
            return 0
        }
        return when (direction) {
            0 -> 0
            1 -> 8
            2 -> 9
            3 -> 1
            4 -> 5
            5 -> 4
            6 -> 6
            7 -> 2
            else -> 10
        }
    }

    /**
     * Power under 10 releases the keys. Otherwise the angle in degrees picks one of eight sectors,
     * with 0 up, positive angles to the right and ±180 down; for example, angle 30 at power 50
     * sends right-up. The ranges cover every integer from -180 to 180, so only angles outside that
     * band send nothing.
     */
    fun keycodeJoystickInput(angle: Int = 0, power: Int = 0) {
        if (power < 10) {
            actionPowerOff()
            return
        } else if ((IntRange(158, 180).contains(angle) || IntRange(-180, -157).contains(angle))) {
            actionPowerDown()
        } else if (IntRange(-156, -112).contains(angle)) {
            actionPowerLeftDown()
        } else if (IntRange(-111, -67).contains(angle)) {
            actionPowerLeft()
        } else if (IntRange(-66, -22).contains(angle)) {
            actionPowerLeftUp()
        } else if (IntRange(-21, 22).contains(angle)) {
            actionPowerUp()
        } else if (IntRange(23, 67).contains(angle)) {
            actionPowerRightUp()
        } else if (IntRange(68, 112).contains(angle)) {
            actionPowerRight()
        } else if (IntRange(113, 157).contains(angle)) {
            actionPowerRightDown()
        }
    }

    /**
     * Power at or below zero releases this type's keys; otherwise the current direction is sent as
     * is, with no check against the previous one.
     */
    fun keycodeArrowShiZiInput(
        power: Double = 0.0,
        currentDirection: Int,
        type: Int,
    ) {
        if (power <= 0) {
            HandlerShiZiArrowUtils.actionPowerOffByShiZi(type)
            return
        }
        HandlerShiZiArrowUtils.actionPowerEventByShiZi(currentDirection, type)
    }

    /**
     * Same power threshold and angle sectors as keycodeJoystickInput, routed to the
     * HandlerJoystickArrowUtils key actions.
     */
    fun keycodeArrowJoystickInput(angle: Int = 0, power: Int = 0) {
        if (power < 10) {
            HandlerJoystickArrowUtils.actionPowerOffByVK()
            return
        } else if ((IntRange(158, 180).contains(angle) || IntRange(-180, -157).contains(angle))) {
            HandlerJoystickArrowUtils.actionPowerDownByVK()
        } else if (IntRange(-156, -112).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerLeftDownByVK()
        } else if (IntRange(-111, -67).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerLeftByVK()
        } else if (IntRange(-66, -22).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerLeftUpByVK()
        } else if (IntRange(-21, 22).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerUpByVK()
        } else if (IntRange(23, 67).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerRightUpByVK()
        } else if (IntRange(68, 112).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerRightByVK()
        } else if (IntRange(113, 157).contains(angle)) {
            HandlerJoystickArrowUtils.actionPowerRightDownByVK()
        }
    }

    /**
     * Exactly zero power clears only the last direction and leaves the current one unset. As a
     * trace, wButtons 9 from direction 2 moving to direction 3 becomes 0, then 1.
     */
    fun actionVirtualShiZiData(power: Double = 0.0, currentDirection: Int, lastDirection: Int) {
        val currentValue = getVirtualShiZiValue(currentDirection)
        val lastValue = getVirtualShiZiValue(lastDirection)
        if (power == 0.0) {
            HandlerUtility.gamePads[0].wButtons = HandlerUtility.gamePads[0].wButtons and (lastValue).inv()
        } else {
            HandlerUtility.gamePads[0].wButtons =
                HandlerUtility.gamePads[0].wButtons and (lastValue).inv()     // only reset the last direction.
            HandlerUtility.gamePads[0].wButtons =
                HandlerUtility.gamePads[0].wButtons or currentValue       // set the current direction.
        }
        // Passes the whole pad state, not just wButtons, so axis values from earlier stick calls
        // go out again unchanged.
        onValueChanged(wButtons = HandlerUtility.gamePads[0].wButtons, L2 = HandlerUtility.gamePads[0].L2, R2 = HandlerUtility.gamePads[0].R2, LX = HandlerUtility.gamePads[0].LX, LY = HandlerUtility.gamePads[0].LY, RX = HandlerUtility.gamePads[0].RX, RY = HandlerUtility.gamePads[0].RY)
        return
    }

    /**
     * Writes only one stick's axes and leaves the other stick as the last call left it; exactly
     * zero power centers both axes of the chosen stick.
     */
    fun actionVirtualJoystickData(x_range: Double = 0.0, y_range: Double, power: Double = 0.0, isLeftJoystick: Boolean = true) {
        if (isLeftJoystick == true) {
            if (power == 0.0) {
                HandlerUtility.gamePads[0].LX = 0
                HandlerUtility.gamePads[0].LY = 0
            } else {
                // Deflection is x_range times power, scaled by 32767 when positive and 32768 when
                // negative; products beyond ±1.5 give 0. For example, x_range 0.5 at power 1.0
                // gives 16383, and -0.5 gives -16384.
                val LX_value: Double = x_range * power
                HandlerUtility.gamePads[0].LX =
                    if (0.0 <= LX_value && LX_value <= 1.5) {
                        (LX_value * 32767.0).toInt()
                    } else if (-1.5 <= LX_value && LX_value <= 0.0) {
                        (LX_value * 32768.0).toInt()
                    } else {
                        0
                    }
                // Y is inverted: a positive product scales by -32768 and a negative one by -32767,
                // so y_range 0.5 at power 1.0 gives -16384.
                val LY_value: Double = y_range * power
                HandlerUtility.gamePads[0].LY =
                    if (0.0 <= LY_value && LY_value <= 1.5) {
                        (LY_value * (-32768.0)).toInt()
                    } else if (-1.5 <= LY_value && LY_value <= 0.0) {
                        (LY_value * (-32767.0)).toInt()
                    } else {
                        0
                    }
            }
        } else if (isLeftJoystick == false) {
            if (power == 0.0) {
                HandlerUtility.gamePads[0].RX = 0
                HandlerUtility.gamePads[0].RY = 0
            } else {
                // Same scaling, sign handling and ±1.5 cutoff as the left stick.
                val RX_value: Double = x_range * power
                HandlerUtility.gamePads[0].RX =
                    if (0.0 <= RX_value && RX_value <= 1.5) {
                        (RX_value * 32767.0).toInt()
                    } else if (-1.5 <= RX_value && RX_value <= 0.0) {
                        (RX_value * 32768.0).toInt()
                    } else {
                        0
                    }
                val RY_value: Double = y_range * power
                HandlerUtility.gamePads[0].RY =
                    if (0.0 <= RY_value && RY_value <= 1.5) {
                        (RY_value * (-32768.0)).toInt()
                    } else if (-1.5 <= RY_value && RY_value <= 0.0) {
                        (RY_value * (-32767.0)).toInt()
                    } else {
                        0
                    }
            }
        }
        onValueChanged(wButtons = HandlerUtility.gamePads[0].wButtons, L2 = HandlerUtility.gamePads[0].L2, R2 = HandlerUtility.gamePads[0].R2, LX = HandlerUtility.gamePads[0].LX, LY = HandlerUtility.gamePads[0].LY, RX = HandlerUtility.gamePads[0].RX, RY = HandlerUtility.gamePads[0].RY)
        return
    }
}
