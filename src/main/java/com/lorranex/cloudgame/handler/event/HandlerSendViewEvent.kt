/*
 * Top-level functions that package input from the on-screen controls into ComEventBusMessage
 * objects and post each one on the event bus with index "FROM_HAND_TO_GAME". Each function builds
 * a fresh message, sets a type and a tag that tell receivers how to read msg, and sends it through
 * ComEventBusUtils.newInstance(). Button, text-input and gamepad messages carry typed info objects
 * under type "HAND". Touch and virtual mouse-click messages carry a Gson JSON string instead, and
 * the wheel message carries only a raw Int. Receivers must match the tag to know which payload
 * shape to expect.
 */
package com.lorranex.cloudgame.handler.event

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.handler.model.HandlerTouchParams
import com.lorranex.cloudgame.handler.utils.HandlerGameInputCodeInfo
import com.lorranex.cloudgame.handler.utils.HandlerGameKeycodeInfo
import com.lorranex.cloudgame.handler.utils.HandlerGamePadInfo
import com.lorranex.cloudgame.handler.utils.HandlerVirMouseClickEvent

 fun onInputcodeEvent(content: String, contentSize: Int) {
    val codeInfo = HandlerGameInputCodeInfo()
    codeInfo.content = content
    codeInfo.contentSize = contentSize
    // The enter-code tag tells receivers that msg is a HandlerGameInputCodeInfo; contentSize is
    // passed as given and is not checked against content.length.
    val info: ComEventBusMessage<Any> = ComEventBusMessage()
    info.strEventIndex = "FROM_HAND_TO_GAME"
    info.strEventType = "HAND"
    info.strEventTag = HandlerEventTag.HANDLER_INPUT_KEYCOCD_ENTER_CODE_TAG
    info.msg = codeInfo
    ComEventBusUtils.newInstance().sendEvent(info)
}

/**
 * 处理按钮类
 */
fun onKeycodeEvent(wButtons: Int, action: Int) {
    val info = HandlerGameKeycodeInfo()
    info.action = action
    info.wButtons = wButtons
    val message: ComEventBusMessage<Any> = ComEventBusMessage()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND"
    message.strEventTag = HandlerEventTag.HANDLER_KEYCODE_EVENT_ACTION
    message.msg = info
    // Logs each button send before posting, so every call appears under tag_handler_key_event with
    // its wButtons and action.
    ComLoggerUtils.getInstance().EShort("tag_handler_key_event", "send:wButtons=$wButtons,action=$action")
    ComEventBusUtils.newInstance().sendEvent(message)
}

/**
 * 键盘处理鼠标滚轮事件
 */
fun onMouseRollerEvent(key: Int, value: Int) {
    val info: ComEventBusMessage<Any> = ComEventBusMessage()
    info.strEventIndex = "FROM_HAND_TO_GAME"
    info.strEventType = "HAND_VIR_KEY_MOUSE_EVENT_TYPE"
    info.strEventTag = HandlerEventTag.HANDLER_MOUSE_KEYCODE_ROLLER_EVENT_TAG
    // Only value is sent, as a raw Int, and key is not included, so this message shares its type
    // with mouse clicks and differs only by tag.
    info.msg = value
    ComEventBusUtils.newInstance().sendEvent(info)
}

/**
 * 处理触摸事件
 */
fun onTouchEvent(params: HandlerTouchParams) {
    val data: ComEventBusMessage<Any> = ComEventBusMessage()
    data.strEventIndex = "FROM_HAND_TO_GAME"
    data.strEventType = "HAND_TOUCH_EVENT_TYPE"
    data.strEventTag = HandlerEventTag.HANDLER_TOUCH_SCREEN_CODE_TAG
    // The params are sent as a Gson JSON string rather than as the object, so receivers must parse
    // msg using field names such as pointer_id.
    data.msg = ComGsonUtils.GsonString(params)
    ComEventBusUtils.newInstance().sendEvent(data)
}

/**
 * 处理游戏手柄事件
 */
fun onValueChanged(
    userIndex: Int = 0, wButtons: Int = 0, L2: Int = 0, R2: Int = 0,
    LX: Int = 0, LY: Int = 0, RX: Int = 0, RY: Int = 0
) {
    val gamepad = HandlerGamePadInfo()
    gamepad.userIndex = 0
    gamepad.wButtons = wButtons
    gamepad.L2 = L2
    gamepad.R2 = R2
    gamepad.LX = LX
    gamepad.LY = LY
    gamepad.RX = RX
    gamepad.RY = RY
    // Axis and trigger values pass through unchanged; because every parameter defaults to zero, a
    // call that names only some of them sends the rest as zero.
    val data: ComEventBusMessage<Any> = ComEventBusMessage()
    data.strEventIndex = "FROM_HAND_TO_GAME"
    data.strEventType = "HAND"
    data.strEventTag = HandlerEventTag.HANDLER_GAME_PAD_BUTTON_EVENT_ACTION
    data.msg = gamepad
    ComEventBusUtils.newInstance().sendEvent(data)
}

/**
 * 处理键盘鼠标事件
 */
fun onVirMouseClickEvent(
    px: Float,
    py: Float,
    vx: Float,
    vy: Float,
    key: Int,
    value: Int,
    press: Int
) {
    val clickEvent = HandlerVirMouseClickEvent()
    clickEvent.key = key
    clickEvent.press = press
    clickEvent.value = value
    clickEvent.px = px
    clickEvent.py = py
    clickEvent.vx = vx
    clickEvent.vy = vy
    val info: ComEventBusMessage<Any> = ComEventBusMessage()
    info.strEventIndex = "FROM_HAND_TO_GAME"
    info.strEventType = "HAND_VIR_KEY_MOUSE_EVENT_TYPE"
    info.strEventTag = HandlerEventTag.HANDLER_MOUSE_KEYCODE_CLICK_EVENT_TAG
    // Like touch, the click is sent as a Gson JSON string, under the same type as the wheel event;
    // only the tag separates the two.
    info.msg = ComGsonUtils.GsonString(clickEvent)
    ComEventBusUtils.newInstance().sendEvent(info)
}
