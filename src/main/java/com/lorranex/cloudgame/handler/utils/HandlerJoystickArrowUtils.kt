/*
 * Drives the keyboard arrow keys from an eight-way direction. Each public direction method passes
 * a code from 0 to 7 to actionPowwerEvnte. That method builds the wanted up/down/left/right flags
 * and compares them with the shared HandlerUtility.keyBoardKeyCodeAction through
 * actionPowwerFilter. It releases the keys that turned off, presses the keys that turned on, then
 * stores the new flags. actionPowerOffByVK releases whatever is still held, and every key send is
 * followed by a pressSpaceTime sleep on the calling thread.
 */
package com.lorranex.cloudgame.handler.utils

/**
 * 方向输入转换为键盘方向键的按下与释放
 */
object HandlerJoystickArrowUtils {
    /**
     * 方向键值处理-移动
     */
    fun actionPowerUpByVK() {
        actionPowwerEvnte(4)
    }

    fun actionPowerRightUpByVK() {
        actionPowwerEvnte(5)
    }

    fun actionPowerRightByVK() {
        actionPowwerEvnte(6)
    }

    fun actionPowerRightDownByVK() {
        actionPowwerEvnte(7)
    }

    fun actionPowerDownByVK() {
        actionPowwerEvnte(0)
    }

    fun actionPowerLeftDownByVK() {
        actionPowwerEvnte(1)
    }

    fun actionPowerLeftByVK() {
        actionPowwerEvnte(2)
    }

    fun actionPowerLeftUpByVK() {
        actionPowwerEvnte(3)
    }

    /**
     * Releases held keys in the order down, up, left, right and clears each flag as it goes. Keys
     * that are not held send nothing, so a second call sends no events and does not sleep.
     */
    fun actionPowerOffByVK() {
        val powerKeyBoardLock = HandlerUtility.keyBoardKeyCodeAction
        if (powerKeyBoardLock.keycodeDown) {
            keyBoardEvent(
                "${KeyboardCodeUtils}.KEY_VK_DOWN",
                40, 0
            )
            powerKeyBoardLock.keycodeDown = false
            Thread.sleep(pressSpaceTime.toLong())
        }
        if (powerKeyBoardLock.keycodeUp) {
            keyBoardEvent(
                "${KeyboardCodeUtils}.KEY_VK_UP",
                38, 0
            )
            powerKeyBoardLock.keycodeUp = false
            Thread.sleep(pressSpaceTime.toLong())
        }
        if (powerKeyBoardLock.keycodeLeft) {
            keyBoardEvent(
                "${KeyboardCodeUtils}.KEY_VK_LEFT",
                37, 0
            )
            powerKeyBoardLock.keycodeLeft = false
            Thread.sleep(pressSpaceTime.toLong())
        }
        if (powerKeyBoardLock.keycodeRight) {
            keyBoardEvent(
                "${KeyboardCodeUtils}.KEY_VK_RIGHT",
                39, 0
            )
            powerKeyBoardLock.keycodeRight = false
            Thread.sleep(pressSpaceTime.toLong())
        }
        HandlerUtility.keyBoardKeyCodeAction = powerKeyBoardLock
    }

    /**
     * Codes run clockwise from 0 = down: 1 left-down, 2 left, 3 left-up, 4 up, 5 right-up, 6
     * right, 7 right-down. A fresh HandlerKeyBoardKeycode is built, so the stored state becomes
     * exactly the flags for this code, and its x and y fall back to 0.
     */
    private fun actionPowwerEvnte(arrowType: Int) {
        val oldkeyBoardKeyCodeAction = HandlerUtility.keyBoardKeyCodeAction
        val keyBoardKeyCodeAction = HandlerKeyBoardKeycode()
        when (arrowType) {
            0 -> {
                // 向下
                keyBoardKeyCodeAction.keycodeDown = true
            }
            1 -> {
                // 左下
                keyBoardKeyCodeAction.keycodeDown = true
                keyBoardKeyCodeAction.keycodeLeft = true
            }
            2 -> {
                // 向左
                keyBoardKeyCodeAction.keycodeLeft = true
            }
            3 -> {
                // 左上
                keyBoardKeyCodeAction.keycodeLeft = true
                keyBoardKeyCodeAction.keycodeUp = true
            }
            4 -> {
                // 向上
                keyBoardKeyCodeAction.keycodeUp = true
            }
            5 -> {
                // 右上
                keyBoardKeyCodeAction.keycodeUp = true
                keyBoardKeyCodeAction.keycodeRight = true
            }
            6 -> {
                // 向右
                keyBoardKeyCodeAction.keycodeRight = true
            }
            7 -> {
                // 右下
                keyBoardKeyCodeAction.keycodeRight = true
                keyBoardKeyCodeAction.keycodeDown = true
            }
        }
        // The !! throws if the shared state is null. Example: with only up held, code 5 (right-up)
        // gives no release and a press of right; a later code 6 releases up and presses nothing.
        val filterKeyboard = actionPowwerFilter(oldkeyBoardKeyCodeAction!!, keyBoardKeyCodeAction)
        // Releases go before presses. Moving from left-up to right-down therefore sends two
        // releases and then two presses, which is four events and 60 ms of sleeps.
        actionPowwerRelease(filterKeyboard[0])
        actionPowwerActivation(filterKeyboard[1])
        // The state is stored after the events are sent, so the next call compares against this
        // direction.
        HandlerUtility.keyBoardKeyCodeAction = keyBoardKeyCodeAction
    }

    /**
     * 按键事件-释放
     */
    private fun actionPowwerRelease(keyRelease: Array<String?>) {
        // Null slots are keys whose flag did not change. The array order down, left, up, right
        // decides the order in which keys are sent.
        for (s in keyRelease) {
            if (s != null) {
                when (s) {
                    "up" -> {
                        actionKeyCodeUp(0)
                    }
                    "left" -> {
                        actionKeyCodeLeft(0)
                    }
                    "down" -> {
                        actionKeyCodeDown(0)
                    }
                    "right" -> {
                        actionKeyCodeRight(0)
                    }
                }
            }
        }
    }

    /**
     * 按键事件-激活
     */
    private fun actionPowwerActivation(keyRelease: Array<String?>) {
        // Walks the array the same way as actionPowwerRelease, sending 1 for each key that turned
        // on.
        for (s in keyRelease) {
            if (s != null) {
                when (s) {
                    "up" -> {
                        actionKeyCodeUp(1)
                    }
                    "left" -> {
                        actionKeyCodeLeft(1)
                    }
                    "down" -> {
                        actionKeyCodeDown(1)
                    }
                    "right" -> {
                        actionKeyCodeRight(1)
                    }
                }
            }
        }
    }

    /**
     * 键盘-方向键-按下或释放
     */
    fun actionKeyCodeUp(action: Int) {
        // Sends the up-arrow code with action 1 (press) or 0 (release), then sleeps. The four
        // actionKeyCode helpers never touch the stored flags, so calling one directly leaves
        // HandlerUtility.keyBoardKeyCodeAction unchanged.
        keyBoardEvent(
            "${KeyboardCodeUtils}.KEY_VK_UP",
            38, action
        )
        Thread.sleep(pressSpaceTime.toLong())
    }

    /**
     * 键盘-方向键-按下或释放
     */
    fun actionKeyCodeDown(action: Int) {
        keyBoardEvent(
            "${KeyboardCodeUtils}.KEY_VK_DOWN",
            40, action
        )
        Thread.sleep(pressSpaceTime.toLong())
    }

    /**
     * 键盘-方向键-按下或释放
     */
    fun actionKeyCodeLeft(action: Int) {
        keyBoardEvent(
            "${KeyboardCodeUtils}.KEY_VK_LEFT",
            37, action
        )
        Thread.sleep(pressSpaceTime.toLong())
    }

    /**
     * 键盘-方向键-按下或释放
     */
    fun actionKeyCodeRight(action: Int) {
        keyBoardEvent(
            "${KeyboardCodeUtils}.KEY_VK_RIGHT",
            39, action
        )
        Thread.sleep(pressSpaceTime.toLong())
    }

    /**
     * 比较按钮状态进行分析，是激活还是抬起
     * 当按钮提起进行抬起操作之后，要在按钮状态中修正当前按钮状态
     * 返回一个数组，0下标是释放，1下标是激活
     */
    private fun actionPowwerFilter(
        oldKeyCodeStatus: HandlerKeyBoardKeycode,
        newKeyCodeStatus: HandlerKeyBoardKeycode
    ): Array<Array<String?>> {
        // A 4×4 grid of nulls with column 0 for down, 1 for left, 2 for up and 3 for right. A key
        // gets an entry only when its flag differs between the two states: row 0 if it was held,
        // row 1 if it was not.
        val keyBoardFilter = Array(4) {
            arrayOfNulls<String>(
                4
            )
        }
        if (oldKeyCodeStatus.keycodeDown != newKeyCodeStatus.keycodeDown) {
            if (oldKeyCodeStatus.keycodeDown) {
                keyBoardFilter[0][0] = "down"
            } else {
                keyBoardFilter[1][0] = "down"
            }
        }
        if (oldKeyCodeStatus.keycodeLeft != newKeyCodeStatus.keycodeLeft) {
            if (oldKeyCodeStatus.keycodeLeft) {
                keyBoardFilter[0][1] = "left"
            } else {
                keyBoardFilter[1][1] = "left"
            }
        }
        if (oldKeyCodeStatus.keycodeUp != newKeyCodeStatus.keycodeUp) {
            if (oldKeyCodeStatus.keycodeUp) {
                keyBoardFilter[0][2] = "up"
            } else {
                keyBoardFilter[1][2] = "up"
            }
        }
        if (oldKeyCodeStatus.keycodeRight != newKeyCodeStatus.keycodeRight) {
            if (oldKeyCodeStatus.keycodeRight) {
                keyBoardFilter[0][3] = "right"
            } else {
                keyBoardFilter[1][3] = "right"
            }
        }
        return keyBoardFilter
    }
}
