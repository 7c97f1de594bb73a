/*
 * Turns game-menu setting changes into event-bus messages sent through ComEventBusUtils. Each
 * function builds a new ComEventBusMessage, sets an index, a type and a tag from GameEventTag, and
 * sometimes a payload in msg. It then sends the message at once. The seven handle-setting senders
 * share one index and type, and their receivers tell them apart by tag. checkShowGamePad and
 * setViewCheck use a second index with type "GAME". Those two also store their value in shared
 * state before sending: one in GameNativeParamsUtils, the other in GameActivity.mVideoQuality.
 */
package com.lorranex.cloudgame.game.menu.setting

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.game.GameActivity
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils

/**
 * 发送手柄设置事件
 */
fun actSendEditGameHandEvent() {
    // No msg is set here, so receivers act on the tag alone.
    val commonEventBusMessage = ComEventBusMessage<Any>()
    // This index and type pair is repeated in all seven handle-setting senders, so changing it in
    // one place splits that event from the rest.
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_HAND_CONTROL_EDIT_EVENT_TAG
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 发送刷新手柄事件
 */
fun actSendRefreshGameHandPadEvent() {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag =
        GameEventTag.GAME_HAND_CONTROL_REFRESH_EVENT_TAG
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 摇杆灵敏度调整
 *
 */
fun actSendStickSensitivityEvent() {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_HAND_STICK_SENSITIVITY_EVENT_TAG
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}


/**
 * 发送手柄模式切换事件
 */
fun actSendSwitchGameControlPatternEvent(gameControlPattern: String) {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_HAND_CONTROL_PATTERN_EVENT_TAG
    // The pattern string is passed through unchecked as the payload.
    commonEventBusMessage.msg = gameControlPattern
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 发送鼠标模式切换事件
 */
fun actSendSwitchMouseModelEvent() {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_HAND_MOUSE_MODEL_EVENT_TAG
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 发送体感模式切换事件
 */
fun actSendSwitchSensoryStatusEvent(status: Boolean) {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_HAND_SENSORY_EVENT_TAG
    // The payload here is a Boolean, unlike the String in the pattern event, so receivers of each
    // tag must expect the matching type.
    commonEventBusMessage.msg = status
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 摇杆模式切换
 */
fun actSendSwitchStickEvent() {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME_SETTING_HAND_EVENT_TYPE"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_HAND_STICK_MODEL_EVENT_TAG
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 判断是否显示游戏手柄
 */
fun checkShowGamePad(gamePadStatus: String) {
    // The status is stored before the event is built and sent, so the saved value already holds
    // the new status when the event goes out.
    GameNativeParamsUtils.putGamaPadStatus(
        gamePadStatus
    )
    val commonEventBusMessage = ComEventBusMessage<Any>()
    // This uses a different index and type from the handle-setting events, and it is shared with
    // setViewCheck.
    commonEventBusMessage.strEventIndex = "FROM_GAME_CONTROL_TYPE_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_SHOW_GAME_PAD_TAG
    commonEventBusMessage.msg = gamePadStatus
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}

/**
 * 设置画质：选中为 "1"，否则为 "2"，并发送画布事件
 */
fun setViewCheck(isCheck: Boolean) {
    val commonEventBusMessage = ComEventBusMessage<Any>()
    commonEventBusMessage.strEventIndex = "FROM_GAME_CONTROL_TYPE_TO_GAME_EVENT_INDEXS"
    commonEventBusMessage.strEventType = "GAME"
    commonEventBusMessage.strEventTag = GameEventTag.GAME_DEFINE_GAME_DEFINE_CANVAS
    val gameQuality: String
    // For example, true gives "1" and false gives "2".
    gameQuality = if (isCheck) {
        "1"
    } else {
        "2"
    }
    // The static quality field is updated before sending, so the shared field and the event
    // payload carry the same string.
    GameActivity.mVideoQuality = gameQuality
    commonEventBusMessage.msg = gameQuality
    ComEventBusUtils.newInstance().sendEvent(commonEventBusMessage)
}
