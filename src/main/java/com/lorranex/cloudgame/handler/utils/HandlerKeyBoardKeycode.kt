/*
 * Tracks which of four direction keys are held and turns direction requests into W/A/S/D key
 * events. Each actionPower direction function reads the shared
 * HandlerUtility.keyBoardKeyCodeAction, releases every key that should be up and presses every key
 * that should be down. It then updates the matching flag and writes the state back, while keys
 * already in the wanted state send nothing. actionPowerEvent works the same way from axis values
 * -1, 0 or 1 kept in x and y instead of the flags. All events go through keyBoardEvent to
 * onKeycodeEvent, and sends are spaced by pressSpaceTime sleeps on the calling thread.
 */
package com.lorranex.cloudgame.handler.utils

import com.lorranex.cloudgame.handler.event.onKeycodeEvent

/**
 * 键盘方向键值
 */
class HandlerKeyBoardKeycode {
    /**
     * Horizontal state for actionPowerEvent: -1 while A is held, 1 while D is held, 0 for neither.
     */
    var x = 0

    /**
     * Vertical state for actionPowerEvent: -1 while S is held, 1 while W is held, 0 for neither.
     */
    var y = 0

    // 键盘方向键 down
    var keycodeDown = false

    // 键盘方向键 left
    var keycodeLeft = false

    // 键盘方向键 right
    var keycodeRight = false

    // 键盘方向键 up
    var keycodeUp = false
}

/**
 * Milliseconds slept after key sends, also used by HandlerJoystickArrowUtils. The direction
 * functions sleep after every key they send, so a change that sends three keys blocks for about 45
 * ms.
 */
val pressSpaceTime = 15L

/**
 * Leaves only S held, checking up, down, left and right in turn. Example: with W and A held it
 * sends a W release, an S press and an A release, each followed by a 15 ms sleep.
 */
fun actionPowerDown(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
        keyBoardKeycodeAction.keycodeUp = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 1)
        keyBoardKeycodeAction.keycodeDown = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
        keyBoardKeycodeAction.keycodeLeft = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
        keyBoardKeycodeAction.keycodeRight = false
        Thread.sleep(pressSpaceTime)
    }
    // Stores the updated flags as the shared state for the next call.
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

@Throws(InterruptedException::class)
fun actionPowerEvent(x : Int = 0, y : Int = 0){
    val keyBoardKeyCodeAction = HandlerUtility.keyBoardKeyCodeAction
    // From a stored 0, x = -1 presses A and x = 1 presses D. From a stored -1 or 1, a new 0
    // releases the held key, and the opposite value also presses the other key.
    when(keyBoardKeyCodeAction.x) {
        -1 -> {
            if (x == 0 || x == 1) {//松开左键
                keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
                if (x == 1) keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 1)
            }
        }

        0 -> {
            when (x) {
                -1 -> {//按下左
                    keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 1)
                }

                1 -> {//按下右
                    keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 1)
                }
            }

        }

        1 -> {
            if (x == 0 || x == -1) {//松开右键
                keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
                if (x == -1) keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 1)
            }
        }
    }
    // x is stored whatever its value. A value outside -1..1 matches no branch and sends nothing,
    // and the next call, finding that value stored, also sends nothing for x.
    keyBoardKeyCodeAction.x = x
    // This sleep and the one after y run even when nothing was sent, so every call blocks for at
    // least 30 ms.
    Thread.sleep(pressSpaceTime)
    // Same scheme for y, with W as 1 and S as -1. Example: a stored 1 and a new -1 send a W
    // release, then an S press.
    when(keyBoardKeyCodeAction.y) {
        -1 -> {
            if (y == 0 || y == 1) {//松开下键
                keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
                if (y == 1) keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 1)
            }
        }

        0 -> {
            when (y) {
                -1 -> {//按下下
                    keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 1)
                }

                1 -> {//按下上
                    keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 1)
                }
            }
        }

        1 -> {
            if (y == 0 || y == -1) {//松开上键
                keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
                if (y == -1) keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 1)
            }
        }
    }
    keyBoardKeyCodeAction.y = y
    Thread.sleep(pressSpaceTime)
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeyCodeAction
}

/**
 * Leaves only A held. Because the checks run up, down, left, right, the A press is sent before a
 * held D is released.
 */
fun actionPowerLeft(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
        keyBoardKeycodeAction.keycodeUp = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
        keyBoardKeycodeAction.keycodeDown = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 1)
        keyBoardKeycodeAction.keycodeLeft = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
        keyBoardKeycodeAction.keycodeRight = false
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Leaves S and A held. Example: with W and D held it sends a W release, an S press, an A press and
 * a D release, 60 ms in all.
 */
fun actionPowerLeftDown(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
        keyBoardKeycodeAction.keycodeUp = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 1)
        keyBoardKeycodeAction.keycodeDown = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 1)
        keyBoardKeycodeAction.keycodeLeft = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
        keyBoardKeycodeAction.keycodeRight = false
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Leaves W and A held, releasing S and D if they are held.
 */
fun actionPowerLeftUp(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 1)
        keyBoardKeycodeAction.keycodeUp = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
        keyBoardKeycodeAction.keycodeDown = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft.not() ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 1)
        keyBoardKeycodeAction.keycodeLeft = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
        keyBoardKeycodeAction.keycodeRight = false
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Releases every held key in the order S, W, A, D and clears its flag. With nothing held it sends
 * nothing and never sleeps, and x and y are left as they are.
 */
fun actionPowerOff(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeDown){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
        keyBoardKeycodeAction.keycodeDown = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeUp){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
        keyBoardKeycodeAction.keycodeUp = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
        keyBoardKeycodeAction.keycodeLeft = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
        keyBoardKeycodeAction.keycodeRight = false
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Leaves only D held, first releasing W, S and A if they are held.
 */
fun actionPowerRight(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
        keyBoardKeycodeAction.keycodeUp = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
        keyBoardKeycodeAction.keycodeDown = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
        keyBoardKeycodeAction.keycodeLeft = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 1)
        keyBoardKeycodeAction.keycodeRight = true
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Leaves S and D held, releasing W and A if they are held.
 */
fun actionPowerRightDown(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 0)
        keyBoardKeycodeAction.keycodeUp = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 1)
        keyBoardKeycodeAction.keycodeDown = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
        keyBoardKeycodeAction.keycodeLeft = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 1)
        keyBoardKeycodeAction.keycodeRight = true
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Leaves W and D held, releasing S and A if they are held.
 */
fun actionPowerRightUp(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 1)
        keyBoardKeycodeAction.keycodeUp = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
        keyBoardKeycodeAction.keycodeDown = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft  ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
        keyBoardKeycodeAction.keycodeLeft = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 1)
        keyBoardKeycodeAction.keycodeRight = true
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Leaves only W held; the W press comes before any release of S, A or D.
 */
fun actionPowerUp(){
    val keyBoardKeycodeAction = HandlerUtility.keyBoardKeyCodeAction
    if (keyBoardKeycodeAction.keycodeUp.not()){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_W", 87, 1)
        keyBoardKeycodeAction.keycodeUp = true
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeDown){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_S", 83, 0)
        keyBoardKeycodeAction.keycodeDown = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeLeft  ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_A", 65, 0)
        keyBoardKeycodeAction.keycodeLeft = false
        Thread.sleep(pressSpaceTime)
    }
    if (keyBoardKeycodeAction.keycodeRight ){
        keyBoardEvent("$KeyboardCodeUtils.KEY_CODE_D", 68, 0)
        keyBoardKeycodeAction.keycodeRight = false
        Thread.sleep(pressSpaceTime)
    }
    HandlerUtility.keyBoardKeyCodeAction = keyBoardKeycodeAction
}

/**
 * Passes keyCode and action on to onKeycodeEvent. Every caller here uses 1 for press and 0 for
 * release.
 */
fun keyBoardEvent(
    message: String,
    keyCode: Int,
    action: Int){
    onKeycodeEvent(keyCode, action)
}
