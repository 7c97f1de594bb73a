/*
 * Turns an eight-way direction into simulated key presses and releases, sending only the keys
 * whose held state changed. actionPowerEventByShiZi builds the wanted key state from the direction
 * and compares it with the shared HandlerUtility.keyBoardKeyCodeAction through actionPowwerFilter.
 * It sends releases before presses, then stores the new state so the next call compares against
 * it. actionPowerOffByShiZi releases every key the shared state marks as held and clears those
 * flags. Each key event is followed by a pressSpaceTime sleep, so these calls block their thread
 * for the whole key sequence.
 */
package com.lorranex.cloudgame.handler.view.shizi

import com.lorranex.cloudgame.handler.utils.keyBoardEvent

import com.lorranex.cloudgame.handler.utils.HandlerKeyBoardKeycode
import com.lorranex.cloudgame.handler.utils.HandlerUtility
import com.lorranex.cloudgame.handler.utils.KeyboardCodeUtils
import com.lorranex.cloudgame.handler.utils.pressSpaceTime

// Key codes are virtual-key codes: type 1 uses W/A/S/D, type 2 the arrow keys, type 3 the digits 8/4/2/6.
object HandlerShiZiArrowUtils {
    /**
     * Returns a 4x4 grid: row 0 names keys held in the old state but not the new one (to release),
     * and row 1 names keys held only in the new one (to press). Columns are down, left, up, right;
     * unchanged keys stay null, and rows 2 and 3 are never filled. Example: old right+up and new
     * up gives row 0 = [null, null, null, "right"] and row 1 all null.
     */
    private fun actionPowwerFilter(
        oldKeyCodeStatus: HandlerKeyBoardKeycode,
        newKeyCodeStatus: HandlerKeyBoardKeycode
    ): Array<Array<String?>> {
        val filterKeyCodeStatus = Array(4) { arrayOfNulls<String>(4) }
        if (oldKeyCodeStatus.keycodeDown != newKeyCodeStatus.keycodeDown) {
            if (oldKeyCodeStatus.keycodeDown) {
                filterKeyCodeStatus[0][0] = "down"
            } else {
                filterKeyCodeStatus[1][0] = "down"
            }
        }
        if (oldKeyCodeStatus.keycodeLeft != newKeyCodeStatus.keycodeLeft) {
            if (oldKeyCodeStatus.keycodeLeft) {
                filterKeyCodeStatus[0][1] = "left"
            } else {
                filterKeyCodeStatus[1][1] = "left"
            }
        }
        if (oldKeyCodeStatus.keycodeUp != newKeyCodeStatus.keycodeUp) {
            if (oldKeyCodeStatus.keycodeUp) {
                filterKeyCodeStatus[0][2] = "up"
            } else {
                filterKeyCodeStatus[1][2] = "up"
            }
        }
        if (oldKeyCodeStatus.keycodeRight != newKeyCodeStatus.keycodeRight) {
            if (oldKeyCodeStatus.keycodeRight) {
                filterKeyCodeStatus[0][3] = "right"
            } else {
                filterKeyCodeStatus[1][3] = "right"
            }
        }
        return filterKeyCodeStatus
    }

    /**
     * Sends a release (action 0) for each non-null name, so only keys the filter marked are
     * touched; a string matching no branch sends nothing.
     */
    private fun actionPowwerRelease(keyRelease: Array<String?>, type: Int) {
        for (key in keyRelease) {
            if (key == null) {
                continue
            }
            when (key) {
                "up" -> actionKeyCodeUp(0, type)
                "down" -> actionKeyCodeDown(0, type)
                "left" -> actionKeyCodeLeft(0, type)
                "right" -> actionKeyCodeRight(0, type)
            }
        }
    }

    /**
     * Same walk as the release pass, but sends a press (action 1) for each name.
     */
    private fun actionPowwerActivation(keyRelease: Array<String?>, type: Int) {
        for (key in keyRelease) {
            if (key == null) {
                continue
            }
            when (key) {
                "up" -> actionKeyCodeUp(1, type)
                "down" -> actionKeyCodeDown(1, type)
                "left" -> actionKeyCodeLeft(1, type)
                "right" -> actionKeyCodeRight(1, type)
            }
        }
    }

    /**
     * Sends one event for the up key of the chosen layout, then waits pressSpaceTime. For a type
     * other than 1, 2 or 3 no event is sent, but the wait still happens. The left, right and down
     * methods below follow the same pattern.
     */
    fun actionKeyCodeUp(action: Int, type: Int) {
        when (type) {
            1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                87, action)

            2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                38, action)

            3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                56, action)
        }
        Thread.sleep(pressSpaceTime)
    }

    fun actionKeyCodeLeft(action: Int, type: Int) {
        when (type) {
            1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                65,
                action)

            2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                37, action)

            3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                52, action)
        }
        Thread.sleep(pressSpaceTime)
    }

    fun actionKeyCodeRight(action: Int, type: Int) {
        when (type) {
            1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                68, action)

            2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                39, action)

            3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                54, action)
        }
        Thread.sleep(pressSpaceTime)
    }

    fun actionKeyCodeDown(action: Int, type: Int) {
        when (type) {
            1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                83,
                action)

            2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                40, action)

            3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                50, action)
        }
        Thread.sleep(pressSpaceTime)
    }

    /**
     * Moves the held keys to match arrowType for the given layout type. A diagonal sets two flags,
     * so going from 2 to 3 only releases right. An arrowType outside 1..8 leaves every flag false,
     * which releases all held keys. Repeating the same arrowType sends nothing, because the
     * comparison finds no differences.
     */
    fun actionPowerEventByShiZi(arrowType: Int, type: Int) {
        val oldKeyCodeStatus = HandlerUtility.keyBoardKeyCodeAction
        // All four flags start false; the when below sets only the ones the direction needs.
        val newKeyCodeStatus = HandlerKeyBoardKeycode()

        // Directions run counter-clockwise from 1 (right) to 8 (right-down)
        when (arrowType) {
            1 -> newKeyCodeStatus.keycodeRight = true
            2 -> {
                newKeyCodeStatus.keycodeRight = true
                newKeyCodeStatus.keycodeUp = true
            }

            3 -> newKeyCodeStatus.keycodeUp = true
            4 -> {
                newKeyCodeStatus.keycodeLeft = true
                newKeyCodeStatus.keycodeUp = true
            }

            5 -> newKeyCodeStatus.keycodeLeft = true
            6 -> {
                newKeyCodeStatus.keycodeDown = true
                newKeyCodeStatus.keycodeLeft = true
            }

            7 -> newKeyCodeStatus.keycodeDown = true
            8 -> {
                newKeyCodeStatus.keycodeRight = true
                newKeyCodeStatus.keycodeDown = true
            }
        }

        // The stored state must be non-null here, since !! throws otherwise.
        val keyPressList = actionPowwerFilter(oldKeyCodeStatus!!, newKeyCodeStatus)
        // Releases go out before presses, so switching from right to left lets go of right before
        // left is pressed.
        actionPowwerRelease(keyPressList[0], type)
        actionPowwerActivation(keyPressList[1], type)

        // The new object becomes the baseline for the next comparison and for
        // actionPowerOffByShiZi.
        HandlerUtility.keyBoardKeyCodeAction = newKeyCodeStatus
    }

    /**
     * Releases each held key one at a time, with a pressSpaceTime wait after each, and clears its
     * flag on the same object. A following actionPowerEventByShiZi then sees nothing held, so it
     * presses every key its direction needs.
     */
    fun actionPowerOffByShiZi(type: Int) {
        val keyBoardKeyCodeAction = HandlerUtility.keyBoardKeyCodeAction
        if (keyBoardKeyCodeAction.keycodeDown) {
            when (type) {
                1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                    83, 0)

                2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                    40, 0)

                3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_DOWN",
                    50, 0)
            }
            // The flag is cleared even when type matched no branch and no event was sent.
            keyBoardKeyCodeAction.keycodeDown = false
            Thread.sleep(pressSpaceTime)
        }
        if (keyBoardKeyCodeAction.keycodeUp) {
            when (type) {
                1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    87, 0)

                2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    38, 0)

                3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    56, 0)
            }
            keyBoardKeyCodeAction.keycodeUp = false
            Thread.sleep(pressSpaceTime)
        }
        if (keyBoardKeyCodeAction.keycodeLeft) {
            when (type) {
                1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    65, 0)

                2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    37, 0)

                3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    52, 0)
            }
            keyBoardKeyCodeAction.keycodeLeft = false
            Thread.sleep(pressSpaceTime)
        }
        if (keyBoardKeyCodeAction.keycodeRight) {
            when (type) {
                1 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    68, 0)

                2 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    39, 0)

                3 -> keyBoardEvent("${KeyboardCodeUtils}.KEY_VK_UP",
                    54, 0)
            }
            keyBoardKeyCodeAction.keycodeRight = false
            Thread.sleep(pressSpaceTime)
        }

        // Writes the same, now cleared, object back as the shared state.
        HandlerUtility.keyBoardKeyCodeAction = keyBoardKeyCodeAction
    }
}
