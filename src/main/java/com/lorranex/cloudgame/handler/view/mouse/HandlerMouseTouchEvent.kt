/*
 * Builds mouse touch event objects, turns each into JSON with ComGsonUtils and posts it on the
 * event bus from hand to game under the shared type HAND_MOUSE_TOUCH_EVENT_TYPE. Only the tag
 * tells the receiver which kind of event arrived. Click events carry a key value, both coordinate
 * pairs and a click type, while scroll events carry an origin flag instead. Each function builds a
 * fresh object and message, so calls share no state.
 */
package com.lorranex.cloudgame.handler.view.mouse

import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.handler.event.HandlerEventTag
import com.lorranex.cloudgame.handler.utils.HandlerMouseTouchClickEvent
import com.lorranex.cloudgame.handler.utils.HandlerMouseTouchMoveEvent

/**
 * 同步单击事件
 */
fun actSendHandMouseTouchClickSingleEvent(px: Float, py: Float, vx: Float, vy: Float, value: Int) {
    // Single clicks always send clickType 1, which sets them apart from doubles that have the same
    // payload shape.
    val touchClickEvent = HandlerMouseTouchClickEvent()
    touchClickEvent.keyValue = value
    touchClickEvent.px = px
    touchClickEvent.py = py
    touchClickEvent.vx = vx
    touchClickEvent.vy = vy
    touchClickEvent.clickType = 1
    val message = ComEventBusMessage<Any>()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND_MOUSE_TOUCH_EVENT_TYPE"
    message.strEventTag = HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_SINGLE_EVENT_TAG
    // The message body is the JSON string, not the event object.
    message.setMsg(ComGsonUtils.GsonString(touchClickEvent))
    ComEventBusUtils.newInstance().sendEvent(message)
}

/**
 * 同步双击事件
 */
fun actSendHandMouseTouchClickDoubleEvent(px: Float, py: Float, vx: Float, vy: Float, value: Int) {
    val touchClickEvent = HandlerMouseTouchClickEvent()
    touchClickEvent.keyValue = value
    touchClickEvent.px = px
    touchClickEvent.py = py
    touchClickEvent.vx = vx
    touchClickEvent.vy = vy
    // Double clicks fix clickType at 2, and the separate tag marks them as well.
    touchClickEvent.clickType = 2
    val message = ComEventBusMessage<Any>()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND_MOUSE_TOUCH_EVENT_TYPE"
    message.strEventTag = HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_DOUBLE_EVENT_TAG
    message.setMsg(ComGsonUtils.GsonString(touchClickEvent))
    ComEventBusUtils.newInstance().sendEvent(message)
}

/**
 * 同步Down事件
 */
fun actSendHandMouseTouchClickDownEvent(
    px: Float,
    py: Float,
    vx: Float,
    vy: Float,
    clickType: Int,
    value: Int
) {
    val touchClickEvent = HandlerMouseTouchClickEvent()
    // Unlike single and double clicks, the down event takes clickType from the caller and sends
    // whatever value is passed.
    touchClickEvent.clickType = clickType
    touchClickEvent.keyValue = value
    touchClickEvent.px = px
    touchClickEvent.py = py
    touchClickEvent.vx = vx
    touchClickEvent.vy = vy
    val message = ComEventBusMessage<Any>()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND_MOUSE_TOUCH_EVENT_TYPE"
    message.strEventTag = HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_DOWN_EVENT_TAG
    message.setMsg(ComGsonUtils.GsonString(touchClickEvent))
    ComEventBusUtils.newInstance().sendEvent(message)
}

/**
 * 同步滚动Move事件
 */
fun actSendHandMouseTouchScrollMoveEvent(
    px: Float,
    py: Float,
    vx: Float,
    vy: Float,
    value: Int,
    origin: Boolean
) {
    // Scroll move and scroll up build identical payloads, and only the tag posted with the message
    // differs.
    val touchMoveEvent = HandlerMouseTouchMoveEvent()
    touchMoveEvent.keyValue = value
    touchMoveEvent.px = px
    touchMoveEvent.py = py
    touchMoveEvent.vx = vx
    touchMoveEvent.vy = vy
    touchMoveEvent.origin = origin
    val message = ComEventBusMessage<Any>()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND_MOUSE_TOUCH_EVENT_TYPE"
    message.strEventTag = HandlerEventTag.HANDLER_MOUSE_TOUCH_SCROL_MOVE_EVENT_TAG
    message.setMsg(ComGsonUtils.GsonString(touchMoveEvent))
    ComEventBusUtils.newInstance().sendEvent(message)
}

/**
 * 同步滚动Up事件
 */
fun actSendHandMouseTouchScrollUpEvent(
    px: Float,
    py: Float,
    vx: Float,
    vy: Float,
    value: Int,
    origin: Boolean
) {
    // The payload matches the scroll move event; HANDLER_MOUSE_TOUCH_SCROL_UP_EVENT_TAG is the
    // only difference.
    val touchMoveEvent = HandlerMouseTouchMoveEvent()
    touchMoveEvent.keyValue = value
    touchMoveEvent.px = px
    touchMoveEvent.py = py
    touchMoveEvent.vx = vx
    touchMoveEvent.vy = vy
    touchMoveEvent.origin = origin
    val message = ComEventBusMessage<Any>()
    message.strEventIndex = "FROM_HAND_TO_GAME"
    message.strEventType = "HAND_MOUSE_TOUCH_EVENT_TYPE"
    message.strEventTag = HandlerEventTag.HANDLER_MOUSE_TOUCH_SCROL_UP_EVENT_TAG
    message.setMsg(ComGsonUtils.GsonString(touchMoveEvent))
    ComEventBusUtils.newInstance().sendEvent(message)
}
