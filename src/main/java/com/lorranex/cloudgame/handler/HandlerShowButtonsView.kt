/*
 * Builds an on-screen control overlay from a JSON layout and turns physical gamepad, keyboard and
 * mouse input into calls to onValueChanged, onKeycodeEvent, onVirMouseClickEvent and
 * onMouseRollerEvent. putGamePadView parses the layout and scales each control from the design
 * screen size to the container. It then uses key_type to pick a builder, which adds a view to
 * gamePadContent. Key input and motion input both write into the shared per-user
 * HandlerUtility.gamePads entry, and each then sends the whole snapshot of buttons, triggers and
 * sticks. Every constructor inflates the layout, so rootView exists before the lazy managers first
 * read it. putGamePadView needs the container to be measured already.
 */
package com.lorranex.cloudgame.handler

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.InputDevice
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComDeviceUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.handler.event.onKeycodeEvent
import com.lorranex.cloudgame.handler.event.onMouseRollerEvent
import com.lorranex.cloudgame.handler.event.onValueChanged
import com.lorranex.cloudgame.handler.event.onVirMouseClickEvent
import com.lorranex.cloudgame.handler.model.HandlerButtonParams
import com.lorranex.cloudgame.handler.model.HandlerDataModel
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils
import com.lorranex.cloudgame.handler.utils.HandlerGamePadInfo
import com.lorranex.cloudgame.handler.utils.HandlerTextViewUtils
import com.lorranex.cloudgame.handler.utils.HandlerUtility
import com.lorranex.cloudgame.handler.utils.getCenteredAxis
import com.lorranex.cloudgame.handler.view.HandlerGameButtonView
import com.lorranex.cloudgame.handler.view.HandlerGameMouseRollerView
import com.lorranex.cloudgame.handler.view.HandlerGameMouseView
import com.lorranex.cloudgame.handler.view.HandlerJoystickView
import com.lorranex.cloudgame.handler.view.HandlerKeyboardArrowJoystickView
import com.lorranex.cloudgame.handler.view.HandlerKeyboardJoystickView
import com.lorranex.cloudgame.handler.view.joystick.touch.JoystickTouchViewMoveManager
import com.lorranex.cloudgame.handler.view.lockview.HandlerGamePadLockManager
import com.lorranex.cloudgame.handler.view.mouse.HandlerMouseTouchManager
import com.lorranex.cloudgame.handler.view.shizi.HandlerShiZiManager
import com.lorranex.cloudgame.handler.view.touch.HandlerTouchManager

/**
 * Holds the state of one overlay. padType in the companion is shared by all instances and holds
 * the pad_type of the layout loaded most recently.
 */
class HandlerShowButtonsView : RelativeLayout {
    /**
     * Parent of every control view. putGamePadView returns early while it is null, and the mouse
     * builders dereference it with !!.
     */
    var gamePadContent: RelativeLayout? = null
    /**
     * Id of the last loaded layout. A value of 0 makes every builder use the default_* size,
     * position, visibility and alpha fields instead of the customised ones.
     */
    private var gamePadId = 0
    /**
     * Set only by putActionButton3, for the stick view whose label ends up as "L". It stays as it
     * is until another such stick is built.
     */
    private var leftJoystickView: HandlerJoystickView? = null
    /**
     * Root of the inflated layout. The lazy mouse and touch managers dereference it with !!, which
     * holds because initView runs in every constructor before any manager can be touched.
     */
    private var rootView: ViewGroup? = null
    /**
     * Whether buttons show a two-line description label. putGamePadView reloads it from the native
     * params each time, before any button is built.
     */
    private var isShowPadDes = true

    /**
     * Created in initView. The builders call it to draw a lock overlay over buttons whose
     * operation is 3.
     */
    internal lateinit var gamePadLockManager: HandlerGamePadLockManager
    /**
     * Created on first use. That first use can be the hot joystick area in putGamePadView, a
     * key_type 3 control, or a call to switchJoyStickModel or sensitivityValueChanged.
     */
    private val joystickTouchHotManager: JoystickTouchViewMoveManager by lazy {
        JoystickTouchViewMoveManager(context)
    }

    /**
     * Created on first use, either by a pad_type 2 layout or by any mouse-pointer method. After
     * that it is reused across layout reloads.
     */
    private val handMouseManager: HandlerMouseTouchManager by lazy {
        HandlerMouseTouchManager(context, rootView!!)
    }


    /**
     * Created the first time putGamePadTouchView runs and reused after that.
     */
    private val handTouchManager: HandlerTouchManager by lazy {
        HandlerTouchManager(context, rootView!!)
    }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's root is added under this view. The
     * null check stops a second call from inflating again. The lock manager, however, is created
     * anew on each call.
     */
    private fun initView() {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.handler_game_pad_button_view, this, true) as ViewGroup
        }
        gamePadContent = rootView?.findViewById(R.id.game_pad_content)
        gamePadLockManager = HandlerGamePadLockManager()
    }


    /**
     * Turns one gamepad key into the shared pad state and sends a full snapshot. gamePadMap gives
     * the pad value for the Android key code. A value of 0 means the key has no pad meaning, and
     * false is returned so the caller can pass the event on. A press ORs the bit into wButtons and
     * a release clears it, so two held buttons keep both bits. The method is synchronized on this
     * view, so two calls cannot interleave their read-modify-write of the pad fields.
     */
    @Synchronized
    private fun handleGamePad(
        user_index: Int,
        keyCode: Int,
        action: Int,
        isChinaMobile: Boolean = false,
        chinaMobileXOffset: Int = 0,
        chinaMobileYOffset: Int = 0,
    ): Boolean {
        // Indexed by user index, so each physical pad keeps its own buttons, triggers and axes
        // between events.
        val pad = HandlerUtility.gamePads[user_index]
        val gamePadButton = HandlerUtility.gamePadMap.get(keyCode)
        if (gamePadButton == 0) {
            return false
        }
        // Any action other than ACTION_DOWN, including ACTION_UP, counts as a release.
        // KeyEvent.ACTION_DOWN and MotionEvent.ACTION_DOWN are both 0, so the key actions passed
        // from handleKey compare correctly.
        val isPress = (action == MotionEvent.ACTION_DOWN)
        when (gamePadButton) {
            // D-pad directions
            1, 2, 4, 8 -> {
                if (isPress) {
                    // OR sets only this direction bit and leaves every other held button intact.
                    pad.wButtons = pad.wButtons or gamePadButton
                } else {
                    // AND with the inverted bit clears only this button. For example, wButtons 0x5
                    // with button 1 released becomes 0x4.
                    pad.wButtons = pad.wButtons and gamePadButton.inv()
                }
            }
            // Left stick button
            64 -> {
                if (isChinaMobile) {
                    // Offsets are centred on 128 and multiplied by 256 to reach the signed 16-bit
                    // stick range. For example, x 200 gives (200 - 128) * 256 = 18432, and y 0
                    // gives 32768, which min caps at 32767. Only the upper end is capped. With the
                    // default false flag, which is how handleKey calls this method, the sticks are
                    // left untouched.
                    pad.LX = Math.min(32767, (chinaMobileXOffset - 128) * 256)
                    pad.LY = Math.min(32767, (128 - chinaMobileYOffset) * 256)
                }
                if (isChinaMobile) {
                    pad.RX = Math.min(32767, (chinaMobileXOffset - 128) * 256)
                    pad.RY = Math.min(32767, (128 - chinaMobileYOffset) * 256)
                }
                if (isPress) {
                    pad.wButtons = pad.wButtons or gamePadButton
                } else {
                    pad.wButtons = pad.wButtons and gamePadButton.inv()
                }
            }
            // Right stick button
            128 -> {
                if (isChinaMobile) {
                    pad.RX = Math.min(32767, (chinaMobileXOffset - 128) * 256)
                    pad.RY = Math.min(32767, (128 - chinaMobileYOffset) * 256)
                }
                if (isPress) {
                    pad.wButtons = pad.wButtons or gamePadButton
                } else {
                    pad.wButtons = pad.wButtons and gamePadButton.inv()
                }
            }
            // Left trigger
            1025 -> {
                // Triggers are digital here: 255 on press and 0 on release, with no bit set in
                // wButtons.
                if (isPress) {
                    pad.L2 = 255
                } else {
                    pad.L2 = 0
                }
            }
            // Right trigger
            1026 -> {
                if (isPress) {
                    pad.R2 = 255
                } else {
                    pad.R2 = 0
                }
            }
            else -> {
                // Every other mapped value is treated as a plain bit in wButtons, set on press and
                // cleared on release.
                if (isPress) {
                    pad.wButtons = pad.wButtons or gamePadButton
                } else {
                    pad.wButtons = pad.wButtons and gamePadButton.inv()
                }
            }
        }
        // Sends every field, not only the one that changed, so the receiver always gets the pad's
        // complete current state, including the stick values last written by processJoystickInput.
        onValueChanged(user_index, pad.wButtons, pad.L2, pad.R2, pad.LX, pad.LY, pad.RX, pad.RY)
        return true
    }


    /**
     * Reads one sample of a joystick motion event and rewrites the pad's hat bits, triggers and
     * both sticks, then sends the snapshot. historyPos chooses the sample, and
     * onGamePadMotionEvent passes -1 for the current one. m_mode chooses which Android axes feed
     * the right stick and the triggers. Axis values are expected in the range -1..1, and anything
     * outside maps to 0. The method always returns 1.
     */
    private fun processJoystickInput(user_index: Int, gamepad: HandlerGamePadInfo, event: MotionEvent, historyPos: Int): Int {
        var leftTrigger = 0f
        var rightTrigger = 0f
        var axisX = 0f
        var axisY = 0f
        var axisRX = 0f
        var axisRY = 0f

        // Get GamePad device
        val device = gamepad.m_Device

        // Check DPad(POV HAT) Position for update DPad Pressed Flag
        val buttonX = getCenteredAxis(event, device, MotionEvent.AXIS_HAT_X, historyPos)
        val buttonY = getCenteredAxis(event, device, MotionEvent.AXIS_HAT_Y, historyPos)
        // The four direction bits are cleared first, so a centred hat releases them. This also
        // overrides direction bits that handleGamePad set earlier for the same pad. Diagonals set
        // two bits; for example, up-left is 0x0001 | 0x0004 = 0x0005.
        gamepad.wButtons = gamepad.wButtons and 0x0f.inv()
        // The comparisons are exact floats, so a hat that reports anything other than -1, 0 or 1
        // on an axis leaves all four direction bits cleared.
        if (buttonX == 0.0f && buttonY == -1.0f) {
            // Hat goes to up
            gamepad.wButtons = gamepad.wButtons or 0x0001
        } else if (buttonX == 0.0f && buttonY == 1.0f) {
            // Hat goes to down
            gamepad.wButtons = gamepad.wButtons or 0x0002
        } else if (buttonX == -1.0f && buttonY == 0.0f) {
            // Hat goes to left
            gamepad.wButtons = gamepad.wButtons or 0x0004
        } else if (buttonX == 1.0f && buttonY == 0.0f) {
            // Hat goes to right
            gamepad.wButtons = gamepad.wButtons or 0x0008
        } else if (buttonX == -1.0f && buttonY == -1.0f) {
            // Hat goes to up-left
            gamepad.wButtons = gamepad.wButtons or 0x0005
        } else if (buttonX == 1.0f && buttonY == -1.0f) {
            // Hat goes to up-right
            gamepad.wButtons = gamepad.wButtons or 0x0009
        } else if (buttonX == -1.0f && buttonY == 1.0f) {
            // Hat goes to down-left
            gamepad.wButtons = gamepad.wButtons or 0x0006
        } else if (buttonX == 1.0f && buttonY == 1.0f) {
            // Hat goes to down-right
            gamepad.wButtons = gamepad.wButtons or 0x000a
        }
        // The brake maps 0..1 to 0..255; for example, 0.5 gives 127 after truncation. A negative
        // value or one above 1 gives 0. Modes 1 and 2 may overwrite L2 and R2 further down.
        leftTrigger = getCenteredAxis(event, device, MotionEvent.AXIS_BRAKE, historyPos)
        if (0 <= leftTrigger && leftTrigger <= 1) {
            gamepad.L2 = (255 * leftTrigger).toInt()
        } else {
            gamepad.L2 = 0
        }
        rightTrigger = getCenteredAxis(event, device, MotionEvent.AXIS_GAS, historyPos)
        if (0 <= rightTrigger && rightTrigger <= 1) {
            gamepad.R2 = (255 * rightTrigger).toInt()
        } else {
            gamepad.R2 = 0
        }
        // The positive side is scaled by 32767 and the negative side by 32768, so full deflection
        // reaches both ends of the signed 16-bit range. For example, 1.0 gives 32767, -1.0 gives
        // -32768 and 0.5 gives 16383.
        axisX = getCenteredAxis(event, device, MotionEvent.AXIS_X, historyPos)
        if (0 <= axisX && axisX <= 1) {
            gamepad.LX = (32767 * axisX).toInt()
        } else if (-1 <= axisX && axisX <= 0) {
            gamepad.LX = (32768 * axisX).toInt()
        } else {
            gamepad.LX = 0
        }

        // Y Axis is mapped to reverse
        axisY = getCenteredAxis(event, device, MotionEvent.AXIS_Y, historyPos)
        // The multipliers swap here, so each end still lands on its limit after the inversion:
        // axisY -1.0 gives 32767 and 1.0 gives -32768.
        if (0 <= axisY && axisY <= 1) {
            gamepad.LY = (-32768 * axisY).toInt()
        } else if (-1 <= axisY && axisY <= 0) {
            gamepad.LY = (-32767 * axisY).toInt()
        } else {
            gamepad.LY = 0
        }

        // Handle right axis by pad mode
        if (gamepad.m_mode == 2) {
            // Mode 2 takes the right stick from AXIS_Z and AXIS_RZ, using the same scaling and
            // range checks as the left stick.
            axisRX = getCenteredAxis(event, device, MotionEvent.AXIS_Z, historyPos)
            if (0 <= axisRX && axisRX <= 1) {
                gamepad.RX = (32767 * axisRX).toInt()
            } else if (-1 <= axisRX && axisRX <= 0) {
                gamepad.RX = (32768 * axisRX).toInt()
            } else {
                gamepad.RX = 0
            }

            // Y Axis is mapped to reverse
            axisRY = getCenteredAxis(event, device, MotionEvent.AXIS_RZ, historyPos)
            if (0 <= axisRY && axisRY <= 1) {
                gamepad.RY = (-32768 * axisRY).toInt()
            } else if (-1 <= axisRY && axisRY <= 0) {
                gamepad.RY = (-32767 * axisRY).toInt()
            } else {
                gamepad.RY = 0
            }

            // Handle the brake/gas for driving pads
            if (!gamepad.m_dropGasBrake) {
                // Unless m_dropGasBrake is set, the triggers are rebuilt from the brake and from
                // the larger of gas and throttle. This skips the 0..1 range check used above. For
                // example, gas 0.2 and throttle 0.7 give 0.7, so that trigger becomes 178.
                val leftTriggerUI = getCenteredAxis(event, device, MotionEvent.AXIS_BRAKE, historyPos)
                val rightTriggerUI1 = getCenteredAxis(event, device, MotionEvent.AXIS_GAS, historyPos)
                val rightTriggerUI2 = getCenteredAxis(event, device, MotionEvent.AXIS_THROTTLE, historyPos)
                val rightTriggerUI = Math.max(rightTriggerUI1, rightTriggerUI2)

                // m_brakeOnLeft puts the brake on L2. Otherwise the brake drives R2, and gas or
                // throttle drives L2.
                if (gamepad.m_brakeOnLeft) {
                    // L2 as brake R2 as throttle
                    gamepad.L2 = (255 * leftTriggerUI).toInt()
                    gamepad.R2 = (255 * rightTriggerUI).toInt()
                } else {
                    gamepad.L2 = (255 * rightTriggerUI).toInt()
                    gamepad.R2 = (255 * leftTriggerUI).toInt()
                }
            }
        } else if (gamepad.m_mode == 1) {
            // Resetting these locals does not touch L2 or R2. If neither m_hasLTRT nor m_hasRXRYRZ
            // is set, the pad keeps the brake and gas trigger values set above, and the right
            // stick keeps its previous values.
            leftTrigger = 0f
            rightTrigger = 0f
            // Pads with LTRIGGER and RTRIGGER axes take the right stick from Z and RZ and read the
            // triggers directly; for example, 1.0 gives 255.
            if (gamepad.m_hasLTRT) {
                axisRX = getCenteredAxis(event, device, MotionEvent.AXIS_Z, historyPos)
                if (0 <= axisRX && axisRX <= 1) {
                    gamepad.RX = (32767 * axisRX).toInt()
                } else if (-1 <= axisRX && axisRX <= 0) {
                    gamepad.RX = (32768 * axisRX).toInt()
                } else {
                    gamepad.RX = 0
                }

                // Y Axis is mapped to reverse
                axisRY = getCenteredAxis(event, device, MotionEvent.AXIS_RZ, historyPos)
                if (0 <= axisRY && axisRY <= 1) {
                    gamepad.RY = (-32768 * axisRY).toInt()
                } else if (-1 <= axisRY && axisRY <= 0) {
                    gamepad.RY = (-32767 * axisRY).toInt()
                } else {
                    gamepad.RY = 0
                }
                leftTrigger = getCenteredAxis(event, device, MotionEvent.AXIS_LTRIGGER, historyPos)
                rightTrigger = getCenteredAxis(event, device, MotionEvent.AXIS_RTRIGGER, historyPos)
                gamepad.L2 = (255 * leftTrigger).toInt()
                gamepad.R2 = (255 * rightTrigger).toInt()
            }
            // When both flags are set, this block runs last and its values win. Here Z and RZ act
            // as triggers that rest at -1. Adding 1 maps them to 0..2, and multiplying by 127
            // gives 0..254; for example, a half press reading 0.0 gives 127.
            if (gamepad.m_hasRXRYRZ) {
                axisRX = getCenteredAxis(event, device, MotionEvent.AXIS_RX, historyPos)
                if (0 <= axisRX && axisRX <= 1) {
                    gamepad.RX = (32767 * axisRX).toInt()
                } else if (-1 <= axisRX && axisRX <= 0) {
                    gamepad.RX = (32768 * axisRX).toInt()
                } else {
                    gamepad.RX = 0
                }
                axisRY = getCenteredAxis(event, device, MotionEvent.AXIS_RY, historyPos)
                if (0 <= axisRY && axisRY <= 1) {
                    gamepad.RY = (-32768 * axisRY).toInt()
                } else if (-1 <= axisRY && axisRY <= 0) {
                    gamepad.RY = (-32767 * axisRY).toInt()
                } else {
                    gamepad.RY = 0
                }
                leftTrigger = getCenteredAxis(event, device, MotionEvent.AXIS_Z, historyPos) + 1
                rightTrigger = getCenteredAxis(event, device, MotionEvent.AXIS_RZ, historyPos) + 1
                gamepad.L2 = (127 * leftTrigger).toInt()
                gamepad.R2 = (127 * rightTrigger).toInt()
            }
        } else {
            // Right X follows whichever of Z and RX is deflected further
            axisX = getCenteredAxis(event, device, MotionEvent.AXIS_Z, historyPos)
            // The locals axisX and axisY are reused here as temporaries for Z and RX. The left
            // stick values were already stored in the pad, so nothing there changes. On a tie, RX
            // is used.
            axisY = getCenteredAxis(event, device, MotionEvent.AXIS_RX, historyPos)
            if (Math.abs(axisX) > Math.abs(axisY)) {
                axisRX = axisX
            } else {
                axisRX = axisY
            }
            if (0 <= axisRX && axisRX <= 1) {
                gamepad.RX = (32767 * axisRX).toInt()
            } else if (-1 <= axisRX && axisRX <= 0) {
                gamepad.RX = (32768 * axisRX).toInt()
            } else {
                gamepad.RX = 0
            }

            // Y Axis is mapped to reverse
            axisRY = getCenteredAxis(event, device, MotionEvent.AXIS_RZ, historyPos)
            if (0 <= axisRY && axisRY <= 1) {
                gamepad.RY = (-32768 * axisRY).toInt()
            } else if (-1 <= axisRY && axisRY <= 0) {
                gamepad.RY = (-32767 * axisRY).toInt()
            } else {
                gamepad.RY = 0
            }
        }

        // Notify data change
        onValueChanged(user_index, gamepad.wButtons, gamepad.L2, gamepad.R2, gamepad.LX, gamepad.LY, gamepad.RX, gamepad.RY)
        return 1
    }

    companion object {
        /**
         * Shared across all instances and written by putGamePadView. A value of 2 selects the
         * on-screen mouse views instead of the hot joystick area.
         */
        var padType = 0
    }

    /**
     * Sends a virtual mouse click at the stored pointer position. Each coordinate is reduced by 1
     * and then raised to at least the absolute value of its stored offset. For example, a stored X
     * of 1 with offset -5 becomes 0 and then 5. buttonId is 1, 0 or -1, and action is 1 or 0, as
     * processMouseInput passes them.
     */
    private fun processMouseClick(buttonId: Int, action: Int) {
        var pointerPX = HandlerNativeParamsUtils.getHandGameMosePointerPX() - 1
        var pointerPY = HandlerNativeParamsUtils.getHandGameMosePointerPY() - 1
        val offsetX = HandlerNativeParamsUtils.getHandGameMosePointerOffsetPX()
        if (pointerPX < Math.abs(offsetX)) pointerPX = Math.abs(offsetX)
        val offsetY = HandlerNativeParamsUtils.getHandGameMosePointerOffsetPY()
        if (pointerPY < Math.abs(offsetY)) pointerPY = Math.abs(offsetY)
        val pointerVX = HandlerNativeParamsUtils.getHandGameMosePointerVX()
        val pointerVY = HandlerNativeParamsUtils.getHandGameMosePointerVY()
        Log.e("onMouseClick", "pointerPX: $pointerPX pointerPY: $pointerPY pointerVX: $pointerVX pointerVY: $pointerVY")
        onVirMouseClickEvent(pointerPX, pointerPY, pointerVX, pointerVY, 0, buttonId, action)
    }

    /**
     * Handles a pointer-class motion event. Press and release are matched on actionMasked and
     * actionButton: primary maps to button id 1, secondary to 0 and tertiary to -1, with action 1
     * for press and 0 for release. It returns 1 when it handles the event, and 0 for other buttons
     * or actions so the caller can pass the event on.
     */
    private fun processMouseInput(event: MotionEvent): Int {
        if (event.actionMasked == MotionEvent.ACTION_BUTTON_PRESS) {
            when (event.actionButton) {
                MotionEvent.BUTTON_PRIMARY -> {
                    Log.e("onGenericMotionEvent", "BUTTON_PRIMARY: PRESS")
                    processMouseClick(1, 1)
                    return 1
                }
                MotionEvent.BUTTON_TERTIARY -> {
                    Log.e("onGenericMotionEvent", "BUTTON_TERTIARY: PRESS")
                    processMouseClick(-1, 1)
                    return 1
                }
                MotionEvent.BUTTON_SECONDARY -> {
                    Log.e("onGenericMotionEvent", "BUTTON_SECONDARY: PRESS")
                    processMouseClick(0, 1)
                    return 1
                }
                else -> {
                    Log.e("onGenericMotionEvent", "PRESS:" + event.actionButton)
                    return 0
                }
            }
        } else if (event.actionMasked == MotionEvent.ACTION_BUTTON_RELEASE) {
            when (event.actionButton) {
                MotionEvent.BUTTON_PRIMARY -> {
                    Log.e("onGenericMotionEvent", "BUTTON_PRIMARY: RELEASE")
                    processMouseClick(1, 0)
                    return 1
                }
                MotionEvent.BUTTON_TERTIARY -> {
                    Log.e("onGenericMotionEvent", "BUTTON_TERTIARY: RELEASE")
                    processMouseClick(-1, 0)
                    return 1
                }
                MotionEvent.BUTTON_SECONDARY -> {
                    Log.e("onGenericMotionEvent", "BUTTON_SECONDARY: RELEASE")
                    processMouseClick(0, 0)
                    return 1
                }
                else -> {
                    Log.e("onGenericMotionEvent", "RELEASE:" + event.actionButton)
                    return 0
                }
            }
        } else when (event.action) {
            // Hover movement passes the event's view coordinates to the mouse manager, which is
            // created on first use.
            MotionEvent.ACTION_HOVER_MOVE -> {
                actBLEMouseMove(event.x, event.y)
                return 1
            }
            MotionEvent.ACTION_SCROLL -> {
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                    Log.e("onGenericMotionEvent", "ACTION_SCROLL: down")
                } else {
                    Log.e("onGenericMotionEvent", "ACTION_SCROLL: up")
                }
                // The float scroll value is truncated toward zero, so a fractional step such as
                // 0.5 sends 0 and -1.0 sends -1. The first argument is always 0.
                val value = event.getAxisValue(MotionEvent.AXIS_VSCROLL).toInt()
                Log.e("onGenericMotionEvent", "ACTION_SCROLL$value")
                onMouseRollerEvent(0, value)
                return 1
            }
            else -> return 0
        }
    }

    /**
     * Forwards a physical mouse position to the pointer manager. processMouseInput also calls it
     * for every hover move.
     */
    fun actBLEMouseMove(pointerX: Float, poinerY: Float) {
        if (handMouseManager != null) {
            handMouseManager.actBLEMouseMove(pointerX, poinerY)
        }
    }

    /**
     * This method and the pointer methods below delegate to the mouse manager, which is created
     * with rootView on the first call.
     */
    fun actHandlerMousePointerByCallback(pointerX: Float, poinerY: Float) {
        handMouseManager.actMousePointerLocationByCallback(pointerX, poinerY)
    }

    fun correctHandlerMousePointer(pointerX: Float, pointerY: Float) {
        handMouseManager.actCorrectHandlerMousePointer(pointerX, pointerY)
    }


    /**
     * Refreshes the pointer view's status. putGamePadView calls it right after adding the mouse
     * views.
     */
    fun setHandlerMousePointerStatus() {

        handMouseManager.actHandlerMousePointViewStatus()

    }

    /**
     * Passes the status string through unchanged, in the format the mouse manager reads.
     */
    fun setHandlerMousePointerStatusByJNI(pointerStatus: String) {
        handMouseManager.actMousePointerStatusByJNI(pointerStatus)
    }

    /**
     * Routes a key event and returns whether it was consumed. Gamepad buttons go through
     * handleGamePad for the pad that sent them, and the result is false when the device has no
     * user index or the key is unmapped. Keys from a keyboard source send the corrected code with
     * 1 for down and 0 for up. Other actions send nothing but still return true. Delete from any
     * other source is sent as code 8, and everything else returns false.
     */
    fun handleKey(event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }

        // The range checks and the keyboard branch use the corrected code, while the Delete branch
        // below tests the event's raw keyCode.
        val keyCode = HandlerUtility.getCorrectKeyCode(event)
        val action = event.action
        // Two ranges are checked because Android numbers the lettered gamepad buttons and
        // BUTTON_1..BUTTON_16 in separate blocks.
        if (keyCode >= KeyEvent.KEYCODE_BUTTON_A && keyCode <=
            KeyEvent.KEYCODE_BUTTON_MODE || keyCode >= KeyEvent.KEYCODE_BUTTON_1 && keyCode <= KeyEvent.KEYCODE_BUTTON_16
        ) {
            val user_index = HandlerUtility.getGamePadUserIndex(event.device)
            return if (user_index == -1) {
                false
            } else handleGamePad(user_index, keyCode, action)
        }

        // Keyboard keys
        return if (event.source and InputDevice.SOURCE_KEYBOARD != 0) {
            // source is a bit mask, so any device that reports the keyboard bit takes this branch.
            // A Delete from such a device sends its corrected code, not 8.
            when (action) {
                KeyEvent.ACTION_DOWN -> onKeycodeEvent(keyCode, 1)
                KeyEvent.ACTION_UP -> onKeycodeEvent(keyCode, 0)
            }
            true
        } else if (event.keyCode == KeyEvent.KEYCODE_DEL) {
            // Delete is sent as backspace (8)
            when (action) {
                MotionEvent.ACTION_DOWN -> onKeycodeEvent(8, 1)
                MotionEvent.ACTION_UP -> onKeycodeEvent(8, 0)
            }
            true
        } else {
            false
        }
    }

    /**
     * Entry point for generic motion events. For joystick-class ACTION_MOVE events, every batched
     * sample is fed to processJoystickInput. Other joystick actions fall through to the pointer
     * test. It returns -1 for an unknown pad, 1 when the event is handled and 0 when it is ignored
     * or null.
     */
    fun onGamePadMotionEvent(event: MotionEvent?): Int {
        if (event == null) return 0

        // Test for PAD
        if (event.source and InputDevice.SOURCE_CLASS_JOYSTICK != 0) {
            if (event.action == MotionEvent.ACTION_MOVE) {
                val user_index = HandlerUtility.getGamePadUserIndex(event.device)
                if (user_index == -1) return -1

                // Process the movements starting from the
                // earliest historical position in the batch
                for (i in 0 until event.historySize) {
                    // Each historical sample sends its own snapshot, so the receiver gets the
                    // intermediate positions in order, not only the last one.
                    val pad = HandlerUtility.gamePads[user_index]
                    processJoystickInput(user_index, pad, event, i)
                }

                // Process the current movement sample in the batch
                val pad = HandlerUtility.gamePads[user_index]
                return processJoystickInput(user_index, pad, event, -1)
            }
        }

        // Test for Mouse
        return if (event.source and InputDevice.SOURCE_CLASS_POINTER != 0) {
            // A device that reports both joystick and pointer classes reaches this line for its
            // non-MOVE actions.
            processMouseInput(event)
        } else {
            0
        }
    }

    /**
     * Builds a regular button for key_type 1. The style picks the background: 3 also adds 180
     * degrees to the rotation, and 4 makes the label fully transparent. Size and position come
     * from the default_* fields when gamePadId is 0 and from the customised fields otherwise.
     * Positions are scaled per axis, while sizes use sizeRatio.
     */
    private fun putActionButton1(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        // A one-element holder lets the lock listener's lambda, which is created before the params
        // exist, read the params assigned further down once it runs.
        val layoutParams = arrayOfNulls<RelativeLayout.LayoutParams>(1)
        val button = HandlerGameButtonView(context)
        // -0x1 is 0xFFFFFFFF, which is opaque white.
        button.setTextColor(-0x1)
        button.text = buttonParams.display_name
        button.gravity = Gravity.CENTER
        button.tag = buttonParams.name
        // This 0.8 is overwritten a few lines below by the alpha from the layout.
        button.alpha = 0.8f
        button.setHandlerButtonDataParam(buttonParams)
        button.setEventListener(PutActionButton1ChildButtonObserver())
        button.eventLockListener(PutActionButton1ChildLockListener(buttonParams, button, this) { layoutParams[0] })
        button.rotation = buttonParams.angle
        when (buttonParams.style) {
            1 -> button.setBackgroundResource(R.drawable.handler_selector_button)
            2 -> button.setBackgroundResource(R.drawable.handler_selector_start_button)
            3 -> {
                button.setBackgroundResource(R.drawable.handler_selector_button_style_2)
                button.rotation = buttonParams.angle + 180
            }
            4 -> {
                button.setTextColor(Color.argb(0, 255, 255, 255))
                button.setBackgroundResource(R.drawable.handler_selector_button_keycode)
            }
        }
        val width: Double
        val height: Double
        val startX: Double
        val startY: Double
        if (gamePadId == 0) {
            width = buttonParams.default_width * sizeRatio
            height = buttonParams.default_height * sizeRatio
            // Stored positions are centres, so half the size is subtracted. For example,
            // default_width 120 with sizeRatio 0.5 gives 60, and position 400 with widthRatio 0.5
            // gives a left margin of 200 - 30 = 170.
            startX = buttonParams.default_position_x * widthRatio - width / 2
            startY = buttonParams.default_position_y * heightRatio - height / 2
            // Only the value 2 hides the button; any other value, including 0, shows it.
            button.visibility = if (buttonParams.default_visible == 2) View.GONE else View.VISIBLE
            button.alpha = buttonParams.default_alpha
        } else {
            width = buttonParams.width * sizeRatio
            height = buttonParams.height * sizeRatio
            startX = buttonParams.position_x * widthRatio - width / 2
            startY = buttonParams.position_y * heightRatio - height / 2
            button.visibility = if (buttonParams.visible == 2) View.GONE else View.VISIBLE
            button.alpha = buttonParams.alpha
        }
        layoutParams[0] = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        layoutParams[0]!!.leftMargin = startX.toInt()
        layoutParams[0]!!.topMargin = startY.toInt()
        // Labels longer than one character start at size 12, and single characters at 18.
        val defaultTextSize: Float = if (buttonParams.display_name.length > 1) {
            12f
        } else {
            18f
        }
        var textSize = defaultTextSize
        // For customised layouts the text grows with the button; for example, width 150 over
        // default_width 100 scales 18 up to 27. Default layouts keep the base size.
        if (buttonParams.width != 0f && gamePadId != 0) {
            textSize = buttonParams.width / buttonParams.default_width * defaultTextSize
        }
        button.textSize = textSize
        button.layoutParams = layoutParams[0]
        gamePadContent?.addView(button)
        // When descriptions are on and display_text differs from display_name, the label becomes
        // display_text in white, with display_name on a second line in handler_color_BBEBFF. The
        // first line uses the size fitted from 15, 4 and 10 dp, and the second line is 2 dp
        // larger.
        if (isShowPadDes && buttonParams.display_name != buttonParams.display_text) {
            button.setLineSpacing(6f, 1f)
            button.text = buttonParams.display_text
            val textSizeNah = HandlerTextViewUtils.getTextSizeZoomByContent(
                button,
                button.text.toString(),
                ComDeviceUtils.dip2px(button.context, 15f),
                ComDeviceUtils.dip2px(button.context, 4f),
                ComDeviceUtils.dip2px(button.context, 10f)
            )
            HandlerTextViewUtils.setTextViewMulStyle(
                button,
                buttonParams.display_text.toString(),
                textSizeNah,
                button.context.resources.getColor(R.color.com_color_FFFFFF),
                "\n" + buttonParams.display_name,
                ComDeviceUtils.dip2px(button.context, 2f) + textSizeNah,
                button.context.resources.getColor(R.color.handler_color_BBEBFF)
            )
        }
        // The lock overlay reuses the button's layout params, so it sits at the same place and
        // size. It is added only when visible is 1.
        if (buttonParams.operation == 3 && buttonParams.visible == 1) {
            gamePadLockManager.showGamePadUnLockView(context, buttonParams.id.toString(), gamePadContent, layoutParams[0])
        }
    }

    /**
     * key_type 2 is built entirely by the shared HandlerShiZiManager instance, which adds its own
     * view to the container.
     */
    private fun putActionButton2(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        HandlerShiZiManager.instance.handlerShiZiViewByGamePad(
            context,
            gamePadContent,
            gamePadId,
            buttonParams,
            widthRatio,
            heightRatio,
            sizeRatio
        )
    }

    /**
     * Builds an on-screen analog stick for the named left or right stick. Unlike the buttons,
     * where only 2 hides, the stick shows only when visibility is 1. Stick sensitivity is read
     * once while the view is built, so a later change takes effect only after the layout is
     * rebuilt.
     */
    private fun putActionButton3(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val stickSensitivity = HandlerNativeParamsUtils.getHandleStickSensitivity()
        //对摇杆控制的按钮View赋值
        val isLeft = buttonParams.name == "GAMEPAD_LEFT_STICK"
        val joystickView = HandlerJoystickView(context, isLeft)
        joystickView.setTextColor(-0x1)
        joystickView.text = buttonParams.name
        joystickView.gravity = Gravity.CENTER
        joystickView.tag = buttonParams.name
        val width: Double
        val height: Double
        val startX: Double
        val startY: Double
        //游戏设置景ID为0时 就是默认值
        if (gamePadId == 0) {
            width = buttonParams.default_width * sizeRatio
            height = buttonParams.default_height * sizeRatio
            startX = buttonParams.default_position_x * widthRatio - width / 2
            startY = buttonParams.default_position_y * heightRatio - height / 2
            joystickView.visibility = if (buttonParams.default_visible == 1) View.VISIBLE else View.GONE
            joystickView.alpha = buttonParams.default_alpha
        } else {
            width = buttonParams.width * sizeRatio
            height = buttonParams.height * sizeRatio
            startX = buttonParams.position_x * widthRatio - width / 2
            startY = buttonParams.position_y * heightRatio - height / 2
            joystickView.visibility = if (buttonParams.visible == 1) View.VISIBLE else View.GONE
            joystickView.alpha = buttonParams.alpha
        }
        // Any name other than these two keeps the full name as its label, which also decides below
        // whether leftJoystickView is set.
        if (buttonParams.name == "GAMEPAD_LEFT_STICK") {
            joystickView.text = "L"
        } else if (buttonParams.name == "GAMEPAD_RIGHT_STICK") {
            joystickView.text = "R"
        }
        val params = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        params.leftMargin = startX.toInt()
        params.topMargin = startY.toInt()
        joystickView.layoutParams = params
        joystickView.setOnJoystickMoveListener(PutActionButton3JoystickMoveListener(buttonParams, stickSensitivity), 50)
        if (joystickView.text != null && joystickView.text == "L") {
            leftJoystickView = joystickView
            gamePadContent?.addView(joystickView)
        } else {
            gamePadContent?.addView(joystickView)
        }
    }

    /**
     * Same placement, visibility and text-size rules as key_type 1, but with one fixed background,
     * no style switch and no two-line description. The type-4 observer classes handle its events.
     */
    private fun putActionButton4(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val layoutParams = arrayOfNulls<RelativeLayout.LayoutParams>(1)
        val button = HandlerGameButtonView(context)
        button.setTextColor(-0x1)
        button.text = buttonParams.display_name
        button.gravity = Gravity.CENTER
        button.tag = buttonParams.name
        button.alpha = 0.8f
        button.setHandlerButtonDataParam(buttonParams)
        button.setBackgroundResource(R.drawable.handler_selector_button_style_1)
        button.setEventListener(PutActionButton4ChildButtonObserver())
        button.eventLockListener(PutActionButton4ChildLockListener(button, this, buttonParams) { layoutParams[0] })
        button.rotation = buttonParams.angle
        val width: Double
        val height: Double
        val startX: Double
        val startY: Double
        if (gamePadId == 0) {
            width = buttonParams.default_width * sizeRatio
            height = buttonParams.default_height * sizeRatio
            startX = buttonParams.default_position_x * widthRatio - width / 2
            startY = buttonParams.default_position_y * heightRatio - height / 2
            button.visibility = if (buttonParams.default_visible == 2) View.GONE else View.VISIBLE
            button.alpha = buttonParams.default_alpha
        } else {
            width = buttonParams.width * sizeRatio
            height = buttonParams.height * sizeRatio
            startX = buttonParams.position_x * widthRatio - width / 2
            startY = buttonParams.position_y * heightRatio - height / 2
            button.visibility = if (buttonParams.visible == 2) View.GONE else View.VISIBLE
            button.alpha = buttonParams.alpha
        }
        layoutParams[0] = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        layoutParams[0]!!.leftMargin = startX.toInt()
        layoutParams[0]!!.topMargin = startY.toInt()
        val defaultTextSize: Float = if (buttonParams.display_name.length > 1) {
            12f
        } else {
            18f
        }
        var textSize = defaultTextSize
        if (buttonParams.width != 0f && gamePadId != 0) {
            textSize = buttonParams.width / buttonParams.default_width * defaultTextSize
        }
        button.textSize = textSize
        button.layoutParams = layoutParams[0]
        gamePadContent?.addView(button)
        if (buttonParams.operation == 3 && buttonParams.visible == 1) {
            gamePadLockManager.showGamePadUnLockView(context, buttonParams.id.toString(), gamePadContent, layoutParams[0])
        }
    }

    /**
     * key_type 5 button with the same placement rules as type 1. Only styles 1 and 2 change the
     * background, and the lock listener is attached before the event observer.
     */
    private fun putActionButton5(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val layoutParams = arrayOfNulls<RelativeLayout.LayoutParams>(1)
        val button = HandlerGameButtonView(context)
        button.setTextColor(-0x1)
        button.text = buttonParams.display_name
        button.gravity = Gravity.CENTER
        button.tag = buttonParams.name
        button.alpha = 0.8f
        button.setHandlerButtonDataParam(buttonParams)
        button.setBackgroundResource(R.drawable.handler_selector_button)
        button.eventLockListener(PutActionButton5ChildLockListener(buttonParams, button, this) { layoutParams[0] })
        button.setEventListener(PutActionButton5ChildButtonObserver())
        button.rotation = buttonParams.angle
        when (buttonParams.style) {
            1 -> button.setBackgroundResource(R.drawable.handler_selector_button)
            2 -> button.setBackgroundResource(R.drawable.handler_selector_start_button)
        }
        val width: Double
        val height: Double
        val startX: Double
        val startY: Double
        if (gamePadId == 0) {
            width = buttonParams.default_width * sizeRatio
            height = buttonParams.default_height * sizeRatio
            startX = buttonParams.default_position_x * widthRatio - width / 2
            startY = buttonParams.default_position_y * heightRatio - height / 2
            button.visibility = if (buttonParams.default_visible == 2) View.GONE else View.VISIBLE
            button.alpha = buttonParams.default_alpha
        } else {
            width = buttonParams.width * sizeRatio
            height = buttonParams.height * sizeRatio
            startX = buttonParams.position_x * widthRatio - width / 2
            startY = buttonParams.position_y * heightRatio - height / 2
            button.visibility = if (buttonParams.visible == 2) View.GONE else View.VISIBLE
            button.alpha = buttonParams.alpha
        }
        layoutParams[0] = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        layoutParams[0]!!.leftMargin = startX.toInt()
        layoutParams[0]!!.topMargin = startY.toInt()
        val defaultTextSize: Float = if (buttonParams.display_name.length > 1) {
            12f
        } else {
            18f
        }
        // This equals width / default_width * base; for example, 150 over 100 gives 0.5 * 18 + 18
        // = 27. Unlike types 1 and 4, it uses the customised width even when gamePadId is 0.
        val textSize = (buttonParams.width / buttonParams.default_width - 1) * defaultTextSize + defaultTextSize
        button.textSize = textSize
        button.layoutParams = layoutParams[0]
        gamePadContent?.addView(button)
        if (isShowPadDes && buttonParams.display_name != buttonParams.display_text) {
            button.setLineSpacing(6f, 1f)
            button.text = buttonParams.display_text
            val textSizeNah = HandlerTextViewUtils.getTextSizeZoomByContent(
                button,
                button.text.toString(),
                ComDeviceUtils.dip2px(button.context, 15f),
                ComDeviceUtils.dip2px(button.context, 4f),
                ComDeviceUtils.dip2px(button.context, 10f)
            )
            HandlerTextViewUtils.setTextViewMulStyle(
                button,
                buttonParams.display_text.toString(),
                textSizeNah,
                button.context.resources.getColor(R.color.com_color_FFFFFF),
                "\n" + buttonParams.display_name,
                ComDeviceUtils.dip2px(button.context, 2f) + textSizeNah,
                button.context.resources.getColor(R.color.handler_color_BBEBFF)
            )
        }
        if (buttonParams.operation == 3 && buttonParams.visible == 1) {
            gamePadLockManager.showGamePadUnLockView(context, buttonParams.id.toString(), gamePadContent, layoutParams[0])
        }
    }

    /**
     * Mouse button for key_type 6, where styles 6, 7 and 8 pick the left, middle or right artwork.
     * The view computes its own size and position in setViewDataParams and returns the params,
     * which the lock listener and the lock overlay then reuse.
     */
    private fun putActionButton6(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val layoutParams = arrayOfNulls<RelativeLayout.LayoutParams>(1)
        val button = HandlerGameMouseView(context)
        button.setTextColor(-0x1)
        button.setHandlerButtonDataParam(buttonParams)
        when (buttonParams.style) {
            6 -> button.setBackgroundResource(R.drawable.handler_mouse_left_selector_button)
            7 -> button.setBackgroundResource(R.drawable.handler_mouse_middle_selector_button)
            8 -> button.setBackgroundResource(R.drawable.handler_mouse_right_selector_button)
        }
        // Passes the container's current size as it is, without the orientation swap that
        // putGamePadView applies to its ratios. It relies on gamePadContent being non-null, which
        // putGamePadView has already checked.
        button.setScrHeight(gamePadContent!!.height)
        button.setScrWidth(gamePadContent!!.width)
        button.setEventListener(PutActionButton6ChildMouseObserver())
        button.eventLockListener(PutActionButton6ChildMouseLockListener(buttonParams, button, this) { layoutParams[0] })
        button.rotation = buttonParams.angle
        layoutParams[0] = button.setViewDataParams(gamePadId, widthRatio, heightRatio, sizeRatio)
        // The label is cleared so no text is drawn over the background artwork.
        button.text = ""
        gamePadContent?.addView(button)
        if (buttonParams.operation == 3 && buttonParams.visible == 1) {
            gamePadLockManager.showGamePadUnLockView(context, buttonParams.id.toString(), gamePadContent, layoutParams[0])
        }
    }

    /**
     * Mouse wheel control for key_type 7, where styles 4 and 5 pick the up or down artwork. No
     * lock overlay is added for this type.
     */
    private fun putActionButton7(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val button = HandlerGameMouseRollerView(context)
        button.setTextColor(-0x1)
        button.setHandlerButtonDataParam(buttonParams)
        when (buttonParams.style) {
            4 -> button.setBackgroundResource(R.drawable.handler_mouse_wheel_up_selector)
            5 -> button.setBackgroundResource(R.drawable.handler_mouse_wheel_down_selector)
        }
        button.setScrHeight(gamePadContent!!.height)
        button.setScrWidth(gamePadContent!!.width)
        button.setEventListener(HandlerMouseRollerObserver())
        button.rotation = buttonParams.angle
        button.setViewDataParams(gamePadId, widthRatio, heightRatio, sizeRatio)
        button.text = ""
        gamePadContent?.addView(button)
    }

    /**
     * Key type 9: keyboard joystick
     */
    private fun putActionButton9(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        // The name OP_KEY_VK_STICK sets the view's flag and is also passed to the move listener.
        // Visibility follows the stick rule, where only 1 shows the view.
        val isVkStick = buttonParams.name == "OP_KEY_VK_STICK"
        val view = HandlerKeyboardJoystickView(context, isVkStick)
        view.setTextColor(-0x1)
        view.text = buttonParams.name
        view.gravity = Gravity.CENTER
        view.tag = buttonParams.name
        view.handlerButtonDataParam = buttonParams
        val width: Double
        val height: Double
        val startX: Double
        val startY: Double
        if (gamePadId == 0) {
            width = buttonParams.default_width * sizeRatio
            height = buttonParams.default_height * sizeRatio
            startX = buttonParams.default_position_x * widthRatio - width / 2
            startY = buttonParams.default_position_y * heightRatio - height / 2
            view.visibility = if (buttonParams.default_visible == 1) View.VISIBLE else View.GONE
            view.alpha = buttonParams.default_alpha
        } else {
            width = buttonParams.width * sizeRatio
            height = buttonParams.height * sizeRatio
            startX = buttonParams.position_x * widthRatio - width / 2
            startY = buttonParams.position_y * heightRatio - height / 2
            view.visibility = if (buttonParams.visible == 1) View.VISIBLE else View.GONE
            view.alpha = buttonParams.alpha
        }
        val params = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        params.leftMargin = startX.toInt()
        params.topMargin = startY.toInt()
        view.layoutParams = params
        view.setOnJoystickMoveListener(HandlerJoystickMoveListener(buttonParams, isVkStick), 50)
        gamePadContent?.addView(view)
    }

    /**
     * key_types 10, 12 and 15 all call handlerShiZiViewByKeyBoard and differ only in the last
     * argument: 1, 2 or 3.
     */
    private fun putActionButton10(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        HandlerShiZiManager.instance.handlerShiZiViewByKeyBoard(
            context,
            gamePadContent,
            gamePadId,
            buttonParams,
            widthRatio,
            heightRatio,
            sizeRatio,
            1
        )
    }

    /**
     * Arrow-key stick for key_type 11. The flag is true only for the name
     * KEYBOARD_DIRECTION_JOYSTICK, and the layout rules match key_type 9.
     */
    private fun putActionButton11(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val isVkStick = buttonParams.name == "KEYBOARD_DIRECTION_JOYSTICK"
        val view = HandlerKeyboardArrowJoystickView(context, isVkStick)
        view.setTextColor(-0x1)
        view.text = buttonParams.name
        view.gravity = Gravity.CENTER
        view.tag = buttonParams.name
        view.handlerButtonDataParam = buttonParams
        val width: Double
        val height: Double
        val startX: Double
        val startY: Double
        if (gamePadId == 0) {
            width = buttonParams.default_width * sizeRatio
            height = buttonParams.default_height * sizeRatio
            startX = buttonParams.default_position_x * widthRatio - width / 2
            startY = buttonParams.default_position_y * heightRatio - height / 2
            view.visibility = if (buttonParams.default_visible == 1) View.VISIBLE else View.GONE
            view.alpha = buttonParams.default_alpha
        } else {
            width = buttonParams.width * sizeRatio
            height = buttonParams.height * sizeRatio
            startX = buttonParams.position_x * widthRatio - width / 2
            startY = buttonParams.position_y * heightRatio - height / 2
            view.visibility = if (buttonParams.visible == 1) View.VISIBLE else View.GONE
            view.alpha = buttonParams.alpha
        }
        val params = RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        params.leftMargin = startX.toInt()
        params.topMargin = startY.toInt()
        view.layoutParams = params
        view.setOnJoystickMoveListener(PutActionButton11JoystickMoveListener(buttonParams, isVkStick), 50)
        gamePadContent?.addView(view)
    }

    /**
     * Same keyboard builder as key_type 10, with 2 as the last argument.
     */
    private fun putActionButton12(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        HandlerShiZiManager.instance.handlerShiZiViewByKeyBoard(
            context,
            gamePadContent,
            gamePadId,
            buttonParams,
            widthRatio,
            heightRatio,
            sizeRatio,
            2
        )
    }

    /**
     * key_type 3 comes here. The joystick manager builds a movable touch area for the left or
     * right stick, chosen by name, and returns the view to add.
     */
    private fun putActionButton13(
        buttonParams: HandlerButtonParams,
        windowRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        val moveTouchView = joystickTouchHotManager.showJoystickViewLeftRightMove(
            buttonParams.name == "GAMEPAD_LEFT_STICK",
            gamePadId,
            buttonParams,
            windowRatio,
            heightRatio,
            sizeRatio
        )
        gamePadContent?.addView(moveTouchView)
    }

    /**
     * Same keyboard builder, with 3 as the last argument, used for key_type 15.
     */
    private fun putActionButton15(
        buttonParams: HandlerButtonParams,
        widthRatio: Double,
        heightRatio: Double,
        sizeRatio: Double,
    ) {
        HandlerShiZiManager.instance.handlerShiZiViewByKeyBoard(
            context,
            gamePadContent,
            gamePadId,
            buttonParams,
            widthRatio,
            heightRatio,
            sizeRatio,
            3
        )
    }

    /**
     * sizeRatio is the smaller of the two axis ratios, so sizes scale evenly and controls keep
     * their shape on screens with a different aspect ratio; for example, ratios 1.2 and 1.0 give
     * 1.0. key_type 3 goes to putActionButton13, and types not listed, such as 8, are skipped.
     */
    private fun putButtonView(buttonParams: HandlerButtonParams, widthRatio: Double, heightRatio: Double) {
        val sizeRatio = if (widthRatio > heightRatio) heightRatio else widthRatio
        when (buttonParams.key_type) {
            1 -> putActionButton1(buttonParams, widthRatio, heightRatio, sizeRatio)
            2 -> putActionButton2(buttonParams, widthRatio, heightRatio, sizeRatio)
            3 -> putActionButton13(buttonParams, widthRatio, heightRatio, sizeRatio)
            4 -> putActionButton4(buttonParams, widthRatio, heightRatio, sizeRatio)
            5 -> putActionButton5(buttonParams, widthRatio, heightRatio, sizeRatio)
            6 -> putActionButton6(buttonParams, widthRatio, heightRatio, sizeRatio)
            7 -> putActionButton7(buttonParams, widthRatio, heightRatio, sizeRatio)
            9 -> putActionButton9(buttonParams, widthRatio, heightRatio, sizeRatio)
            10 -> putActionButton10(buttonParams, widthRatio, heightRatio, sizeRatio)
            11 -> putActionButton11(buttonParams, widthRatio, heightRatio, sizeRatio)
            12 -> putActionButton12(buttonParams, widthRatio, heightRatio, sizeRatio)
            15 -> putActionButton15(buttonParams, widthRatio, heightRatio, sizeRatio)
            else -> {}
        }
    }

    /**
     * Switches to plain touch mode. It resets every pad's state, removes all controls and adds
     * only the touch manager's view, creating the manager on the first call.
     */
    fun putGamePadTouchView() {
        for (pad in HandlerUtility.gamePads) {
            pad.clear()
        }
        gamePadContent?.removeAllViews()
        gamePadContent?.addView(handTouchManager.actGetHandlerTouchView())
    }

    /**
     * Rebuilds the overlay from JSON. Pad state is reset before the null checks, so even empty
     * data releases every held button. The container must already be laid out; before that both of
     * its sizes are 0, so every ratio is 0 and every control gets zero size.
     */
    fun putGamePadView(screenOrientation: String, gamePadData: String?) {
        for (pad in HandlerUtility.gamePads) {
            pad.clear()
        }
        if (gamePadContent == null || gamePadData == null || gamePadData.isEmpty()) {
            return
        }
        gamePadContent?.removeAllViews()
        // model.id becomes gamePadId, which decides default or customised placement for every
        // builder called below.
        val model = ComGsonUtils.GsonToBean(gamePadData, HandlerDataModel::class.java)
        gamePadId = model.id
        var gamePadWidth = gamePadContent!!.width
        var gamePadHeight = gamePadContent!!.height
        val screenWidth = ComDeviceUtils.getScreenWH(context)[0]
        val screenHeight = ComDeviceUtils.getScreenWH(context)[1]
        // Swaps the measured sides when the container does not match the requested orientation;
        // for example, a 1080 x 2340 container with GameLandscape is treated as 2340 x 1080. Any
        // other value decides by the physical screen shape instead.
        if (screenOrientation == "GameLandscape") {
            if (gamePadContent!!.width < gamePadContent!!.height) {
                gamePadWidth = gamePadContent!!.height
                gamePadHeight = gamePadContent!!.width
            }
        } else if (screenOrientation == "GamePortrait") {
            if (gamePadContent!!.width > gamePadContent!!.height) {
                gamePadWidth = gamePadContent!!.height
                gamePadHeight = gamePadContent!!.width
            }
        } else {
            if (screenWidth > screenHeight) {
                if (gamePadContent!!.width < gamePadContent!!.height) {
                    gamePadWidth = gamePadContent!!.height
                    gamePadHeight = gamePadContent!!.width
                }
            } else {
                if (gamePadContent!!.width > gamePadContent!!.height) {
                    gamePadWidth = gamePadContent!!.height
                    gamePadHeight = gamePadContent!!.width
                }
            }
        }
        ComLoggerUtils.getInstance().EShort("tag_gamepad_params", "--------gamePadWidth:$gamePadWidth------gamePadHeight:$gamePadHeight--")
        padType = model.pad_type
        ComLoggerUtils.getInstance().EShort("tag_gamepad_info", "--------padType:$padType--------")
        ComLoggerUtils.getInstance().EShort("tag_gamepad_info", "--------gamePadData:$gamePadData--------")
        // The ratios map design coordinates to pixels; for example, 2340 / 1920 = 1.21875 for a
        // layout designed 1920 wide.
        val widthRatio = gamePadWidth.toDouble() / model.default_screen_width.toDouble()
        val heightRatio = gamePadHeight.toDouble() / model.default_screen_height.toDouble()
        // 鼠标/点按模式切换
        if (padType == 2) {
            // 添加手柄鼠标
            gamePadContent?.addView(handMouseManager.actGetHandlerMouseView())
            gamePadContent?.addView(handMouseManager.actGetHandlerMousePointView())
            handMouseManager.actHandlerMousePointViewStatus()
        } else {
            // In both branches this layer is added before any button, so later buttons are drawn
            // over it and receive touches first.
            val joystickMoveTouchView = joystickTouchHotManager.showHotJoystickArea()
            gamePadContent?.addView(joystickMoveTouchView)
        }
        // Read before the loop, so every button in this layout uses the same description setting.
        isShowPadDes = HandlerNativeParamsUtils.getHandGameKeysDes()
        val buttons = model.buttons
        // A layout without a buttons list still keeps the mouse layer or the hot-area layer added
        // above.
        if (buttons != null) {
            for (buttonParams in buttons) {
                putButtonView(buttonParams, widthRatio, heightRatio)
            }
        }
    }

    /**
     * This method and sensitivityValueChanged delegate to the joystick manager, creating it on the
     * first call if no layout has done so yet.
     */
    fun switchJoyStickModel() {
        joystickTouchHotManager.switchJoyStickModel()
    }

    fun sensitivityValueChanged() {
        joystickTouchHotManager.sensitivityValueChanged()
    }

}
