/*
 * Converts input events from an on-screen gamepad, keyboard, mouse and touch layer into calls on
 * the native game bridge, and manages the gamepad overlay for the current game. Messages enter
 * through the three public accept methods, which filter on the event type string and pass to
 * private handlers chosen by event tag. Coordinate work depends on shared scale, offset, screen
 * and video-area fields, which must be set by setGameTouchParams or actMousePointDefaultLocation
 * before touch or mouse events arrive. actSetGameInfoParams must run first of all, because it sets
 * the lateinit game id and pad type and stores the control config that every mouse event reads
 * back. Gamepad layouts are fetched over the network, cached in shared preferences as JSON and
 * redrawn from that cache.
 */
package com.lorranex.cloudgame.game.manager

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.game.jni.JZJNIGameUtils
import com.lorranex.cloudgame.game.menu.setting.control.GameControlModel
import com.lorranex.cloudgame.game.model.GameCustomHandlerPadListModel
import com.lorranex.cloudgame.game.net.GameApiCallback
import com.lorranex.cloudgame.game.net.GameApikeyLoader
import com.lorranex.cloudgame.game.net.model.GameSaveHandlerParams
import com.lorranex.cloudgame.game.net.model.game.GameDetailsModel
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.game.utils.GameMouseUtils
import com.lorranex.cloudgame.handler.HandlerShowButtonsView
import com.lorranex.cloudgame.handler.event.HandlerEventTag
import com.lorranex.cloudgame.handler.model.HandlerTouchParams
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerGameInputCodeInfo
import com.lorranex.cloudgame.handler.utils.HandlerGameKeycodeInfo
import com.lorranex.cloudgame.handler.utils.HandlerGamePadInfo
import com.lorranex.cloudgame.handler.utils.HandlerMouseTouchClickEvent
import com.lorranex.cloudgame.handler.utils.HandlerMouseTouchMoveEvent
import com.lorranex.cloudgame.handler.utils.HandlerVirMouseClickEvent
import com.lorranex.cloudgame.handler.view.modify.HandlerModifyButtonsDialog
import kotlin.math.abs

/**
 * 游戏手柄键鼠处理
 */
class GameHandlerByKeyMouseManager(
    private val mActContext: Context,
    handView: HandlerShowButtonsView
) {
    private val mGameHandView: HandlerShowButtonsView
    private val mJNIGameUtils: JZJNIGameUtils
    /**
     * Together with mOffsetPX this maps between view and video space: video = view / scale +
     * offset, and view = (video - offset) * scale. It stays 0f until a setter runs, and the
     * divisions then give no usable position.
     */
    private var mTouchScaleX // 触屏点缩放X
            = 0f
    private var mTouchScaleY // 触屏点缩放Y
            = 0f
    /**
     * Added after scaling to move a view point into video-area space, and added twice to the
     * screen width when the full touch surface size is sent natively.
     */
    private var mOffsetPX // 触屏点的X轴像素偏移值
            = 0f
    private var mOffsetPY // 触屏点的Y轴像素偏移值
            = 0f
    /**
     * Upper clamp bound for mapped mouse X, and sent as video_x with every touch event; set only
     * from the game details.
     */
    private var mGameVideoAreaWidth // 游戏视频域宽
            = 0.0
    private var mGameVideoAreaHeight // 游戏视频域高
            = 0.0
    /**
     * Used only by the touch path, to drop touches past the right edge and to rebuild the screen
     * size and rotated touch position.
     */
    private var mScreenWidth // 设备屏幕宽
            = 0
    private var mScreenHeight // 设备屏幕高
            = 0
    var mDialogHandModify // 编辑手柄弹窗
            : HandlerModifyButtonsDialog? = null
    /**
     * Compared against "GameLandscape" to choose the rotated touch path, and passed to the view
     * whenever the pad layout is redrawn.
     */
    var mGameScreenAttr = "" // 游戏横竖屏
    /**
     * The touch path rotates coordinates only when this is 2 and the screen attribute is
     * "GameLandscape".
     */
    var gameLandPortraitType = 0 // 游戏横竖屏类型
    /**
     * Lateinit, so reading it before actSetGameInfoParams throws
     * UninitializedPropertyAccessException; the pad requests and the save upload both read it.
     */
    private lateinit var strGameId // 游戏ID => 修改自定义手柄使用
            : String
    /**
     * Set from the game details, then replaced on each pad mode change; reused after a save to
     * fetch the new custom layout.
     */
    private lateinit var strGamePadType // 手柄类型
            : String

    init {
        mGameHandView = handView
        // The bridge is fetched once here and every input path below sends its native calls
        // through it.
        mJNIGameUtils = JZJNIGameUtils.getInstance()
    }

    /**
     * 接收GAME事件通道手柄事件消息
     */
    private fun actGameHandEventMsgByType(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventTag = eventBusMessage?.strEventTag
        // Handlers below cast msg straight to the expected info type, so a message with this tag
        // but another payload throws ClassCastException.
        if (strEventTag == HandlerEventTag.HANDLER_DIALOG_SAVE_BUTTONS_DATA_PARAMETER) {
            // 保存手柄配置数据
            val strParams = eventBusMessage?.msg.toString()
            // The message payload is the full layout JSON produced by the edit dialog.
            actSaveGamePadInfo(strParams)
        } else if (strEventTag == HandlerEventTag.HANDLER_GAME_PAD_BUTTON_EVENT_ACTION) {
            // 手柄按键事件
            val msg = eventBusMessage?.msg ?: return
            val info = msg as HandlerGamePadInfo
            // Forwards button bitmask, both triggers and both stick axes in one call, tagged with
            // the pad's user index.
            mJNIGameUtils.onGamePadEvent(info.userIndex, info.wButtons, info.L2, info.R2, info.LX, info.LY, info.RX, info.RY)
        } else if (strEventTag == HandlerEventTag.HANDLER_KEYCODE_EVENT_ACTION) {
            // 键盘事件
            val msg = eventBusMessage?.msg ?: return
            val info = msg as HandlerGameKeycodeInfo
            // Each keyboard button change goes out as a single key event carrying its action
            // value.
            mJNIGameUtils.onKeyEvent(info.wButtons, info.action)
        } else if (strEventTag == HandlerEventTag.HANDLER_INPUT_KEYCOCD_ENTER_CODE_TAG) {
            // 软件盘录入事件
            val msg = eventBusMessage?.msg ?: return
            val info = msg as HandlerGameInputCodeInfo
            // Sends the entered text with its length, then always follows it with the fixed key
            // event below, so every committed string is closed the same way.
            mJNIGameUtils.onStringEvent(info.content, info.contentSize)
            mJNIGameUtils.onKeyEvent(13, 1)
        }
    }

    /**
     * 接收GAME事件通道手柄设置事件消息
     */
    private fun actGameHandSettingEventMsgByType(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventTag = eventBusMessage?.strEventTag
        // Settings messages carry no position data; each tag maps to one view or pad action.
        if (strEventTag == GameEventTag.GAME_HAND_CONTROL_PATTERN_EVENT_TAG) {
            //设置-手柄模式
            val gamePadType = eventBusMessage?.msg.toString()
            // The payload is the control type string, where "-1" means no gamepad.
            actGamePadInfoByType(gamePadType)
        } else if (strEventTag == GameEventTag.GAME_HAND_STICK_MODEL_EVENT_TAG) {
            //设置-摇杆模式
            mGameHandView.switchJoyStickModel()
            // Redraws from the cached custom pad so the new stick mode applies to the visible
            // layout.
            actGamePadRefresh()
        } else if (strEventTag == GameEventTag.GAME_HAND_STICK_SENSITIVITY_EVENT_TAG) {
            //设置-摇杆灵敏度
            mGameHandView.sensitivityValueChanged()
        } else if (strEventTag == GameEventTag.GAME_HAND_CONTROL_EDIT_EVENT_TAG) {
            // 设置-编辑手柄
            showHandEditDialog()
        } else if (strEventTag == GameEventTag.GAME_HAND_CONTROL_REFRESH_EVENT_TAG) {
            // 设置-刷新手柄
            actGamePadRefresh()
        } else if (strEventTag == GameEventTag.GAME_HAND_MOUSE_MODEL_EVENT_TAG) {
            // 设置-鼠标模式
            mGameHandView.setHandlerMousePointerStatus()
        }
    }

    /**
     * 接收JNI事件通道事件消息
     */
    private fun actGameJNIEventMsgByType(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventTag = eventBusMessage?.strEventTag
        // Native messages either set pointer visibility or report where the remote pointer
        // actually is.
        if (strEventTag == GameEventTag.GAME_MOUSE_POINTER_STATUS_JNI_EVENT_TAG) {
            //JNI设置鼠标状态
            val strParams = eventBusMessage?.msg.toString()
            mGameHandView.setHandlerMousePointerStatusByJNI(strParams)
        } else if (strEventTag == GameEventTag.GAME_MOUSE_POINTER_POSITION_CALLBACK_JNI_EVENT_TAG) {
            val strParams = eventBusMessage?.msg.toString()
            // The payload is "x_y" in video coordinates; any parse or index failure is swallowed
            // so one bad callback leaves the pointer where it is.
            if (strParams.isBlank()) return
            try {
                // JNI纠正鼠标位置
                val arrayParams = strParams.split("_")
                val mousePx = arrayParams[0].toFloat()
                val mousePy = arrayParams[1].toFloat()
                // Maps the video point back to view space before moving the drawn pointer, e.g.
                // (700 - 20) * 1.5 = 1020.
                val list = actVideoMouseToUP(mousePx, mousePy)
                mGameHandView.actHandlerMousePointerByCallback(list[0], list[1])
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 处理设置手柄模式
     *
     * @param controlType
     */
    private fun actGamePadInfoByType(controlType: String) {
        // An empty type is ignored, so the current pad stays unchanged.
        if (TextUtils.isEmpty(controlType)) return
        if ("-1" == controlType) {
            // 不显示手柄
            val contentView = mGameHandView.gamePadContent
            // For "-1" the buttons are removed but the view's visibility is left as it was.
            contentView?.removeAllViews()
        } else {
            strGamePadType = controlType
            // 自定义手柄数据
            GameApikeyLoader.getGamePadInfoByCustom(strGameId, controlType, object : GameApiCallback {
                override fun onFail(requestType: String, err: String?) {
                    // A failed request also clears the cached custom pad, so a later refresh draws
                    // from an empty string.
                    ComSPHelper.putCustomGamaPad("")
                    val contentView = mGameHandView.gamePadContent
                    contentView?.removeAllViews()
                    mGameHandView.visibility = View.GONE
                }

                override fun onSuccess(requestType: String, result: Any) {
                    val handModel = result as GameCustomHandlerPadListModel
                    ComSPHelper.putCustomGamaPad("")
                    if (handModel.data.size > 0) {
                        // When several layouts come back, only the last one is cached and drawn.
                        val jsonHand = ComGsonUtils.GsonString(handModel.data.last())
                        ComSPHelper.putCustomGamaPad(jsonHand)
                        //以拖动的方式显示自定义手柄
                        mGameHandView.putGamePadView(mGameScreenAttr, jsonHand)
                        mGameHandView.visibility = View.VISIBLE
                    } else {
                        // 不显示手柄
                        val contentView = mGameHandView.gamePadContent
                        contentView?.removeAllViews()
                        mGameHandView.visibility = View.GONE
                    }
                }
            })

            // 默认手柄数据
            GameApikeyLoader.getGamePadInfoByDefault(strGameId, controlType, object : GameApiCallback {
                override fun onFail(requestType: String, err: String?) {
                    // The default layout is only cached, never drawn here; a failure clears it.
                    ComSPHelper.putDefaultGamePad("")
                }

                override fun onSuccess(requestType: String, result: Any) {
                    val handModel = result as GameCustomHandlerPadListModel
                    ComSPHelper.putDefaultGamePad("")
                    if (handModel.data.size > 0) {
                        val jsonHand =
                            ComGsonUtils.GsonString(handModel.data.last())
                        ComSPHelper.putDefaultGamePad(jsonHand)
                    }
                }
            })
        }
    }


    /**
     * 刷新手柄
     */
    private fun actGamePadRefresh() {
        // Reads only the cached custom layout, so it shows whatever the last fetch or save stored,
        // including an empty string after a failed fetch.
        val jsonGamePad = ComSPHelper.getCustomGamaPad()
        mGameHandView.putGamePadView(mGameScreenAttr, jsonGamePad)
        mGameHandView.visibility = View.VISIBLE
    }


    /**
     * 计算回传的鼠标位置
     */
    private fun actHandMouseParamsTranform(
        gameControlModel: GameControlModel,
        mouseX: Float,
        mouseY: Float,
        clickType: Int
    ): List<Float> {
        // Returns either an empty list, meaning mouse input is off, or five values: clamped video
        // X and Y, button code, and the clamped point mapped back to view X and Y.
        val list = ArrayList<Float>()
        // 鼠标状态
        if ("-1" == gameControlModel.game_default_control || gameControlModel.game_default_mouse == -1) {
            return list
        }
        // 屏幕左上角 与 视频域左上角差值 + (触点的坐标 ÷ 触屏点缩放)
        val mousePostionX = mouseX.toDouble() / mTouchScaleX + mOffsetPX
        val mousePostionY = mouseY.toDouble() / mTouchScaleY + mOffsetPY
        // 判断是否越界
        val mousePX =
            if (mousePostionX in 0.0..mGameVideoAreaWidth) mousePostionX else if (mousePostionX < 0) 0.0 else mGameVideoAreaWidth
        val mousePY =
            if (mousePostionY in 0.0..mGameVideoAreaHeight) mousePostionY else if (mousePostionY < 0) 0.0 else mGameVideoAreaHeight
        list.add(mousePX.toFloat())
        list.add(mousePY.toFloat())

        // 鼠标按键类型
        var mouseType = 99.0
        // A button code of 99 marks no valid button; the click handler drops such events, while
        // move and scroll events pass clickType 0 and ignore the code.
        if (clickType == 1) {
            // 点击
            mouseType =
                when (gameControlModel.game_mouse_click) {
                    1 -> 1.0
                    2 -> 0.0
                    else -> 99.0
                }
        } else if (clickType == 2) {
            // 双击
            mouseType =
                when (gameControlModel.game_mouse_double_click) {
                    -1 -> when (gameControlModel.game_mouse_click) {
                        1 -> 1.0
                        2 -> 0.0
                        else -> 99.0
                    }
                    1 -> 1.0
                    2 -> 0.0
                    else -> 99.0
                }
        }
        list.add(mouseType.toFloat())

        // 鼠标点的坐标
        val mouseJX = (mousePX - mOffsetPX) * mTouchScaleX
        val mouseJY = (mousePY - mOffsetPY) * mTouchScaleY
        list.add(mouseJX.toFloat())
        list.add(mouseJY.toFloat())
        return list
    }

    /**
     * 接收手柄鼠标左右键点击事件消息
     */
    private fun actHandMouseTouchEventMsgByType(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventTag = eventBusMessage?.strEventTag
        // The control config is decoded from preferences on every event, so changes saved there
        // take effect on the next touch.
        val gameControlModel = ComGsonUtils.GsonToBean(
            GameNativeParamsUtils.getGameControlConfigParams(),
            GameControlModel::class.java
        )
        // Mouse modes 1, 2 and 3 are handled below; 0 or a negative value turns every mouse touch
        // event off.
        if (gameControlModel.game_default_mouse <= 0) {
            return
        }
        // Down, single and double click share one path; only the button status sent natively
        // differs.
        if (strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_DOWN_EVENT_TAG || strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_SINGLE_EVENT_TAG || strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_DOUBLE_EVENT_TAG) {
            val mouseClickEvent =
                ComGsonUtils.GsonToBean(
                    eventBusMessage!!.msg.toString(),
                    HandlerMouseTouchClickEvent::class.java
                )
            val list =
                actHandMouseParamsTranform(
                    gameControlModel,
                    mouseClickEvent.px,
                    mouseClickEvent.py,
                    mouseClickEvent.clickType
                )
            // The virtual pointer pair is mapped without clamping, unlike the touch point, and
            // both pairs go to every native mouse call.
            val mousePointerV = actMousePointerVToVP(mouseClickEvent.vx, mouseClickEvent.vy)
            if (list.isEmpty()) return
            val mouseX = list[0].toInt()
            val mouseY = list[1].toInt()
            val mouseJX = mousePointerV[0].toInt()
            val mouseJY = mousePointerV[1].toInt()
            // 过滤无效状态
            if (list.isNotEmpty() && list[2] != 99f) {
                // Single and double clicks send status 0 and a down event sends 1, so only a down
                // event counts as a press here.
                val buttonStatus =
                    if (strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_SINGLE_EVENT_TAG || strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_CLICK_DOUBLE_EVENT_TAG) 0 else 1
                // In modes 1 and 3 a press first moves the remote pointer to the touch point so
                // the click lands where the user touched.
                if ((gameControlModel.game_default_mouse == 1 || gameControlModel.game_default_mouse == 3) && buttonStatus == 1) {
                    // 未点开或聚合模式的情况下在点击前移动鼠标状态到点击点
                    mJNIGameUtils.onMouseMove(mouseJX, mouseJY, mouseX, mouseY)
                }
                mJNIGameUtils.onMouseClick(mouseJX, mouseJY, mouseX, mouseY, list[2].toInt(), buttonStatus)
                // The drawn pointer is moved to the clamped position so it matches what was sent.
                mGameHandView.actHandlerMousePointerByCallback(list[3], list[4])
            }
        } else if (strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_SCROL_MOVE_EVENT_TAG) {
            val mouseMoveEvent =
                ComGsonUtils.GsonToBean(
                    eventBusMessage!!.msg.toString(),
                    HandlerMouseTouchMoveEvent::class.java
                )
            // Scroll-move events carry no click type, so the button code in list[2] is 99 and is
            // not used on this path.
            var list =
                actHandMouseParamsTranform(
                    gameControlModel,
                    mouseMoveEvent.px,
                    mouseMoveEvent.py,
                    0
                )
            val mousePointerV = actMousePointerVToVP(mouseMoveEvent.vx, mouseMoveEvent.vy)
            if (list.isEmpty()) {
                return
            }
            val mouseX = list[0].toInt()
            val mouseY = list[1].toInt()
            val mouseJX = mousePointerV[0].toInt()
            val mouseJY = mousePointerV[1].toInt()
            // Mode values other than 1, 2 and 3 send nothing and leave the drawn pointer in place.
            when (gameControlModel.game_default_mouse) {
                1 -> {
                    when {
                        // A drag that starts at the origin point sends a move and then a button-1
                        // press, so the drag becomes a held-button drag; the release comes with
                        // the scroll-up event.
                        mouseMoveEvent.origin -> {
                            // 单击模式 在原点的情况下拖动
                            mJNIGameUtils.onMouseMove(mouseJX, mouseJY, mouseX, mouseY)
                            mJNIGameUtils.onMouseClick(mouseJX, mouseJY, mouseX, mouseY, 1, 1)
                        }
                        else -> {
                            mJNIGameUtils.onMouseMove(mouseJX, mouseJY, mouseX, mouseY)
                        }
                    }
                    mGameHandView.actHandlerMousePointerByCallback(list[3], list[4])
                }
                2 -> {
                    // 拖拽模式
                    mJNIGameUtils.onMouseMove(mouseJX, mouseJY, mouseX, mouseY)
                    mGameHandView.actHandlerMousePointerByCallback(list[3], list[4])
                }
                3 -> {
                    // 聚合模式
                    when {
                        mouseMoveEvent.origin -> {
                            // 在原点的情况下拖动
                            mJNIGameUtils.onMouseMove(mouseJX, mouseJY, mouseX, mouseY)
                            mJNIGameUtils.onMouseClick(mouseJX, mouseJY, mouseX, mouseY, 1, 1)
                        }
                        else -> {
                            mJNIGameUtils.onMouseMove(mouseJX, mouseJY, mouseX, mouseY)
                        }
                    }
                    mGameHandView.actHandlerMousePointerByCallback(list[3], list[4])
                }
            }
        } else if (strEventTag == HandlerEventTag.HANDLER_MOUSE_TOUCH_SCROL_UP_EVENT_TAG) {
            // The end of a scroll gesture always sends a button-1 release, matching the press sent
            // by the origin drag in modes 1 and 3.
            val mouseMoveEvent =
                ComGsonUtils.GsonToBean(
                    eventBusMessage!!.msg.toString(),
                    HandlerMouseTouchMoveEvent::class.java
                )
            val list =
                actHandMouseParamsTranform(
                    gameControlModel,
                    mouseMoveEvent.px,
                    mouseMoveEvent.py,
                    0
                )
            val mousePointerV = actMousePointerVToVP(mouseMoveEvent.vx, mouseMoveEvent.vy)
            if (list.isEmpty()) return
            val mouseX = list[0].toInt()
            val mouseY = list[1].toInt()
            val mouseJX = mousePointerV[0].toInt()
            val mouseJY = mousePointerV[1].toInt()
            if (list.isNotEmpty()) {
                // 发送弹起事件
                mJNIGameUtils.onMouseClick(mouseJX, mouseJY, mouseX, mouseY, 1, 0)
                mGameHandView.actHandlerMousePointerByCallback(list[3], list[4])
            }
        }
    }

    /**
     * 接收手柄触屏点击事件消息
     */
    private fun actHandTouchEventMsgByType(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventTag = eventBusMessage?.strEventTag
        // A null message becomes the string "null", which is not empty, so the tag check below is
        // what stops it.
        val handParams = eventBusMessage?.msg.toString()
        if (TextUtils.isEmpty(handParams)) return
        if (strEventTag == HandlerEventTag.HANDLER_TOUCH_SCREEN_CODE_TAG) {
            // Touches in the left offset strip or past the screen width plus offset are dropped
            // before any mapping.
            val touchEventModel =
                ComGsonUtils.GsonToBean(
                    eventBusMessage!!.msg.toString(),
                    HandlerTouchParams::class.java
                )
            // 左右偏移区域不响应触点
            if (touchEventModel.touch_posx < abs(mOffsetPX))
                return
            if (touchEventModel.touch_posx > (mScreenWidth + mOffsetPX))
                return
            // The native side always gets the video area size and a rotation of 0; any turn of the
            // screen is applied to the coordinates instead.
            touchEventModel.video_x = mGameVideoAreaWidth.toInt()
            touchEventModel.video_y = mGameVideoAreaHeight.toInt()
            touchEventModel.rotation = 0
            // Only a landscape game shown with type 2 takes the rotated path; every other case
            // uses the portrait path.
            if ("GameLandscape" == mGameScreenAttr && gameLandPortraitType == 2) {
                // 横屏游戏
                touchEventModel.screen_x += touchEventModel.screen_y
                touchEventModel.screen_y = touchEventModel.screen_x - touchEventModel.screen_y
                touchEventModel.screen_x -= touchEventModel.screen_y

                // Swaps video_x and video_y in place with add and subtract, so the native side
                // sees the video area turned a quarter.
                touchEventModel.video_x += touchEventModel.video_y
                touchEventModel.video_y = touchEventModel.video_x - touchEventModel.video_y
                touchEventModel.video_x -= touchEventModel.video_y

                // These steps end with new posy = old posx and new posx = screen height - old
                // posy; with height 1080 and a touch at (300, 200) the result is (880, 300).
                touchEventModel.touch_posx += touchEventModel.touch_posy
                touchEventModel.touch_posy = touchEventModel.touch_posx - touchEventModel.touch_posy

                touchEventModel.touch_posx =
                    mScreenHeight - (touchEventModel.touch_posx - touchEventModel.touch_posy)

                // The touch surface size is rebuilt from the device screen with both offsets added
                // twice, swapped to match the turned axes.
                touchEventModel.screen_x = (mScreenHeight + 2 * mOffsetPY).toInt()
                touchEventModel.screen_y = (mScreenWidth + 2 * mOffsetPX).toInt()

                // Offsets are added after rotation, so offset Y pairs with the new X and offset X
                // with the new Y.
                touchEventModel.touch_posx = (touchEventModel.touch_posx + mOffsetPY).toInt()
                touchEventModel.touch_posy = (touchEventModel.touch_posy + mOffsetPX).toInt()
            } else {
                // 竖屏游戏
                touchEventModel.screen_x = (mScreenWidth + 2 * mOffsetPX).toInt()
                touchEventModel.screen_y = (mScreenHeight + 2 * mOffsetPY).toInt()

                touchEventModel.touch_posx = (touchEventModel.touch_posx + mOffsetPX).toInt()
                touchEventModel.touch_posy = (touchEventModel.touch_posy + mOffsetPY).toInt()
            }
            mJNIGameUtils.onTouchEvent(
                touchEventModel.action,
                touchEventModel.pointer_id.toLong(),
                touchEventModel.screen_x,
                touchEventModel.screen_y,
                touchEventModel.touch_posx,
                touchEventModel.touch_posy,
                touchEventModel.rotation,
                touchEventModel.pressure,
                touchEventModel.video_x,
                touchEventModel.video_y
            )
        }
    }


    /**
     * 接收手柄键盘鼠标点击事件消息
     */
    private fun actHandVirKeyMouseEventMsgByType(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventTag = eventBusMessage?.strEventTag
        val handParams = eventBusMessage?.msg.toString()
        // As in the touch handler, a null message becomes "null" and only the tag checks filter it
        // out.
        if (TextUtils.isEmpty(handParams)) return
        if (strEventTag == HandlerEventTag.HANDLER_MOUSE_KEYCODE_CLICK_EVENT_TAG) {
            val mouseClickEvent = ComGsonUtils.GsonToBean(
                eventBusMessage!!.msg.toString(),
                HandlerVirMouseClickEvent::class.java
            )
            // The touch point is scaled into video space without clamping, unlike the touch-mouse
            // path.
            val mousePostionX = mouseClickEvent.px.toDouble() / mTouchScaleX + mOffsetPX
            val mousePostionY = mouseClickEvent.py.toDouble() / mTouchScaleY + mOffsetPY
            // The first pair sent is the stored virtual pointer position as saved, without
            // mapping, so a keyboard-mouse click carries the last stored pointer.
            val jniSendMouseX = HandlerNativeParamsUtils.getHandGameMosePointerVX().toInt()
            val jniSendMouseY = HandlerNativeParamsUtils.getHandGameMosePointerVY().toInt()
            mJNIGameUtils.onMouseClick(jniSendMouseX, jniSendMouseY, mousePostionX.toInt(), mousePostionY.toInt(), mouseClickEvent.value, mouseClickEvent.press)
        } else if (strEventTag == HandlerEventTag.HANDLER_MOUSE_KEYCODE_ROLLER_EVENT_TAG) {
            // 滚轮方向
            val direction = eventBusMessage!!.msg.toString().toInt()
            mJNIGameUtils.onMouseWheel(direction)
        }
    }


    /**
     * Maps a view point into video space with no clamping; used for the virtual pointer pair in
     * every mouse path.
     */
    private fun actMousePointerVToVP(vx: Float, vy: Float): List<Float> {
        val list = ArrayList<Float>()
        val jniMousePX = vx.toDouble() / mTouchScaleX + mOffsetPX
        val jniMousePY = vy.toDouble() / mTouchScaleY + mOffsetPY
        list.add(jniMousePX.toFloat())
        list.add(jniMousePY.toFloat())
        return list
    }

    /**
     * 保存手柄
     *
     * @param gamePadInfo
     */
    private fun actSaveGamePadInfo(gamePadInfo: String?) {
        // An empty or blank layout is ignored, so neither the view nor the server is updated.
        if (gamePadInfo == null || gamePadInfo.isBlank()) {
            return
        }
        // The new layout is shown at once, before the upload, so the user sees it even when saving
        // fails.
        mGameHandView.visibility = View.VISIBLE
        // 以拖动的方式显示自定义手柄
        mGameHandView.putGamePadView(mGameScreenAttr, gamePadInfo)
        // 提交自定义键盘信息接口数据结构
        val paramsHand =
            ComGsonUtils.GsonToBean(gamePadInfo, GameSaveHandlerParams::class.java)
        // The id was stored as a string, so toInt throws if it is not numeric.
        paramsHand.game_id = strGameId.toInt()
        // 保存即上传提交手柄数据
        GameApikeyLoader.actSaveGamePadInfo(paramsHand, object : GameApiCallback {
            override fun onFail(requestType: String, err: String?) {
                ComToastUtils.makeText(
                    ComBaseUtils.getString(R.string.handler_save_failed)
                ).show()
            }

            override fun onSuccess(requestType: String, result: Any) {
                // A successful save refetches the custom pad into the cache, so a later refresh
                // draws the server's copy.
                getNewGamePadByCustomer(strGameId, strGamePadType)
                ComToastUtils.makeText(
                    ComBaseUtils.getString(R.string.handler_save_success)
                ).show()
            }
        })
    }

    /**
     * 获取鼠标校正像素点
     *
     * @param videoPX
     * @param videoPY
     */
    private fun actVideoMouseToUP(videoPX: Float, videoPY: Float): List<Float> {
        // Inverse of the view-to-video mapping; with offset 20 and scale 1.5 video X 220 gives
        // back view X 300.
        val list = ArrayList<Float>()
        val touchPX = (videoPX - mOffsetPX) * mTouchScaleX
        val touchPY = (videoPY - mOffsetPY) * mTouchScaleY
        list.add(touchPX)
        list.add(touchPY)
        return list
    }

    /**
     * 获取自定义手柄信息
     *
     * @param strGameId
     * @param gamePadType
     */
    private fun getNewGamePadByCustomer(strGameId: String, gamePadType: String) {
        // Failures are ignored and the cache keeps its previous layout.
        GameApikeyLoader.getGamePadInfoByCustom(strGameId, gamePadType, object : GameApiCallback {
            override fun onFail(requestType: String, err: String?) {}
            override fun onSuccess(requestType: String, result: Any) {
                val handModel = result as GameCustomHandlerPadListModel
                // An empty list stores an empty string, so a later refresh draws no custom layout.
                val jsonHand = if (handModel.data.size > 0) {
                    ComGsonUtils.GsonString(handModel.data.last())
                } else {
                    ""
                }
                ComSPHelper.putCustomGamaPad(jsonHand)
            }
        })
    }

    /**
     * 编辑手柄
     */
    private fun showHandEditDialog() {
        // A new dialog is built on each request; the pad view is hidden while it is open and shown
        // again on dismiss.
        val dialog = HandlerModifyButtonsDialog(mActContext)
        dialog.setDismissListener(object : HandlerModifyButtonsDialog.OnDismissListener {
            override fun onDismiss() {
                mGameHandView.visibility = View.VISIBLE
            }
        })
        dialog.show()
        mGameHandView.visibility = View.GONE
    }

    // 接收游戏设置中心手柄配置改变
    fun acceptGameEventMessageByHand(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventType = eventBusMessage?.strEventType
        // Only the settings channel type is handled; other types are ignored without effect.
        if (strEventType == "GAME_SETTING_HAND_EVENT_TYPE") {
            actGameHandSettingEventMsgByType(eventBusMessage)
        }
    }

    // 接收手柄中心事件池
    fun acceptHandEventMessage(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventType = eventBusMessage?.strEventType
        // Each event type goes to one handler; any unknown type is dropped.
        when (strEventType) {
            "HAND" -> {
                actGameHandEventMsgByType(eventBusMessage)
            }
            "HAND_TOUCH_EVENT_TYPE" -> {
                actHandTouchEventMsgByType(eventBusMessage)
            }
            "HAND_MOUSE_TOUCH_EVENT_TYPE" -> {
                actHandMouseTouchEventMsgByType(eventBusMessage)
            }
            "HAND_VIR_KEY_MOUSE_EVENT_TYPE" -> {
                actHandVirKeyMouseEventMsgByType(eventBusMessage)
            }
        }
    }

    // 接收游戏JNI事件池
    fun acceptJNIEventMessage(eventBusMessage: ComEventBusMessage<Any>?) {
        val strEventType = eventBusMessage?.strEventType
        // Only the "JNI" type is handled; other types are ignored.
        if (strEventType == "JNI") {
            actGameJNIEventMsgByType(eventBusMessage)
        }
    }

    /**
     * 纠正鼠标位置
     */
    fun actCorrotMousePointLocation() {
        val mousePX = HandlerNativeParamsUtils.getHandGameMosePointerPX()
        val mousePY = HandlerNativeParamsUtils.getHandGameMosePointerPY()
        val mouseOffsetPX = HandlerNativeParamsUtils.getHandGameMosePointerOffsetPX()
        val mouseOffsetPY = HandlerNativeParamsUtils.getHandGameMosePointerOffsetPY()
        // Acts only when both stored pointer coordinates are exactly 0; the pointer is then placed
        // at the absolute stored offsets.
        if (mousePX == 0f && mousePY == 0f) {
            val mouseX = abs(mouseOffsetPX)
            val mouseY = abs(mouseOffsetPY)
            mGameHandView.correctHandlerMousePointer(mouseX, mouseY)
        }
    }

    /**
     * 默认初始化鼠标位置
     */
    fun actMousePointDefaultLocation(
        touchScaleX: Float,
        touchScaleY: Float,
        offsetX: Float,
        offsetY: Float
    ) {
        // Updates scale and offset but not the screen size, so the touch path keeps whatever
        // setGameTouchParams last stored.
        mTouchScaleX = touchScaleX
        mTouchScaleY = touchScaleY
        mOffsetPX = offsetX
        mOffsetPY = offsetY
        // 鼠标当前点的坐标
        val mousePostionX = HandlerNativeParamsUtils.getHandGameMosePointerPX().toDouble() / mTouchScaleX + mOffsetPX
        val mousePostionY = HandlerNativeParamsUtils.getHandGameMosePointerPY().toDouble() / mTouchScaleY + mOffsetPY
        // 获取鼠标位置 jni把鼠标移动到该处
        val mousePointV = actMousePointerVToVP(HandlerNativeParamsUtils.getHandGameMosePointerVX(), HandlerNativeParamsUtils.getHandGameMosePointerVY())
        // Sends one native move so the remote pointer starts at the stored position.
        mJNIGameUtils.onMouseMove(mousePointV[0].toInt(), mousePointV[1].toInt(), mousePostionX.toInt(), mousePostionY.toInt())
    }
    /**
     * 设置游戏信息
     */
    fun actSetGameInfoParams(gameScreenAttr: String, gameDetail: GameDetailsModel) {
        // Must run before any pad request or save, since those read these lateinit fields.
        strGameId = gameDetail.id.toString()
        strGamePadType = gameDetail.control_type.toString()
        gameLandPortraitType = gameDetail.landscape_or_portrait
        mGameScreenAttr = gameScreenAttr
        // The !! calls throw NullPointerException when the game details lack a video size or
        // control type.
        mGameVideoAreaWidth = gameDetail.video_width!!.toDouble()
        mGameVideoAreaHeight = gameDetail.video_height!!.toDouble()
        // 保存所有游戏配置信息参数
        val gameControlModel = GameControlModel()
        gameControlModel.game_default_control = gameDetail.control_type!!
        gameControlModel.game_control_option = gameDetail.control_options

        gameControlModel.game_default_mouse = gameDetail.default_mouse
        gameControlModel.game_mouse_model = gameDetail.mouse_mode
        gameControlModel.game_mouse_click = gameDetail.click
        gameControlModel.game_mouse_double_click = gameDetail.double_click
        gameControlModel.game_mouse_sensitivity = gameDetail.mouse_sensitivity

        gameControlModel.game_default_stick = gameDetail.default_stick
        gameControlModel.game_move_stick_sensitivity = gameDetail.move_stick_sensitivity
        gameControlModel.game_stick_sensitivity = gameDetail.stick_sensitivity
        // 保存到SP
        GameNativeParamsUtils.putGameControlConfigParams(
            ComGsonUtils.GsonString(gameControlModel)
        )
        // 保存鼠标灵敏度
        HandlerNativeParamsUtils.putHandlerMouseSensitivity(
            GameMouseUtils.getMouseSensitivityParams(gameControlModel.game_mouse_sensitivity)
        )
        ComSPHelper.putGameKeysDes(true)
        // 鼠标模式
        HandlerNativeParamsUtils.putHandGameMoseModel(gameControlModel.game_default_mouse)
        // 保存鼠标中心点坐标
        HandlerNativeParamsUtils.putHandGameMosePointerPX((mGameVideoAreaWidth / 2.0).toFloat())
        HandlerNativeParamsUtils.putHandGameMosePointerPY((mGameVideoAreaHeight / 2 + 0.0).toFloat())
        HandlerNativeParamsUtils.putHandGameMosePointerVX((mGameVideoAreaWidth / 2 + 0.0).toFloat())
        HandlerNativeParamsUtils.putHandGameMosePointerVY((mGameVideoAreaHeight / 2 + 0.0).toFloat())
        // 摇杆模式
        HandlerNativeParamsUtils.putHandGameJoyStickModel(gameControlModel.game_default_stick)
        // Stick sensitivity is reset to 1f for every game, while drag sensitivity comes from the
        // game's setting.
        HandlerNativeParamsUtils.putHandleStickSensitivity(1f)
        // 摇杆拖动灵敏度
        HandlerNativeParamsUtils.putHandleStickDragSensitivity(
            GameMouseUtils.getStickSensitivityParams(gameControlModel.game_move_stick_sensitivity)
        )
    }

    /**
     * 设置缩放系数
     */
    fun setGameTouchParams(
        touchScaleX: Float,
        touchScaleY: Float,
        offsetPX: Float,
        offsetPY: Float,
        screenWidth: Int,
        screenHeight: Int
    ) {
        // All six values are replaced together; the touch path also needs the screen size, which
        // only this method sets.
        mTouchScaleX = touchScaleX
        mTouchScaleY = touchScaleY
        mOffsetPX = offsetPX
        mOffsetPY = offsetPY
        mScreenWidth = screenWidth
        mScreenHeight = screenHeight
    }
}
