/*
 * Wraps the saved button layout string in an event-bus message, addressed from hand to game and
 * tagged as the dialog-save parameter, then posts it. A null string goes into the message as it
 * is.
 */
package com.lorranex.cloudgame.handler.view.modify

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.handler.event.HandlerEventTag

/**
 * 同步手柄按键对应的布局参数到游戏
 */
fun actSendGameModifyBySave(gamePadInfo: String?) {
    val message = ComEventBusMessage<Any>()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND"
    message.strEventTag = HandlerEventTag.HANDLER_DIALOG_SAVE_BUTTONS_DATA_PARAMETER
    message.msg = gamePadInfo
    ComEventBusUtils.newInstance().sendEvent(message)
}
