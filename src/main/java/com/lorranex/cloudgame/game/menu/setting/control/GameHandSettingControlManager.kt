/*
 * Builds the control-settings panel of the in-game settings dialog and keeps a GameControlModel in
 * step with what the user picks. initMenuControlView must run first, because it inflates the
 * layout and assigns every lateinit view field. actFreshenMenuControlParams then replaces the
 * model with the stored JSON and re-applies enabled and selected states, and
 * actSaveGameMenuControlParams writes the model back. The chosen control pattern decides which of
 * the mouse and stick sub-panels is visible. Each reset helper first disables and clears its
 * buttons, and each switch method then selects its option only if that button is still enabled.
 */
package com.lorranex.cloudgame.game.menu.setting.control

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.game.databinding.GameMenuSettingControlViewBinding
import com.lorranex.cloudgame.game.menu.setting.GameMenuSettingDialogView
import com.lorranex.cloudgame.game.menu.setting.GameSettingGuideUtil
import com.lorranex.cloudgame.game.menu.setting.actSendEditGameHandEvent
import com.lorranex.cloudgame.game.menu.setting.actSendRefreshGameHandPadEvent
import com.lorranex.cloudgame.game.menu.setting.actSendStickSensitivityEvent
import com.lorranex.cloudgame.game.menu.setting.actSendSwitchGameControlPatternEvent
import com.lorranex.cloudgame.game.menu.setting.actSendSwitchMouseModelEvent
import com.lorranex.cloudgame.game.menu.setting.actSendSwitchSensoryStatusEvent
import com.lorranex.cloudgame.game.menu.setting.actSendSwitchStickEvent
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.game.utils.GameMouseUtils
import com.lorranex.cloudgame.handler.sp.HandlerNativeParamsUtils

/**
 * Needs a Context that can inflate the layout; settingDialog is dismissed when the user jumps to a
 * hand editor and may be null.
 */
class GameHandSettingControlManager(
    private var mContext: Context?, settingDialog: GameMenuSettingDialogView?
) {
    private lateinit var rlMenuControlMouseClick: RelativeLayout
    private lateinit var rlMenuControlMouseDoubleClick: RelativeLayout
    private lateinit var rlMenuControlVirHandler: RelativeLayout
    private lateinit var rlMenuControlVirKeymouse: RelativeLayout
    private lateinit var rlStickDrag: RelativeLayout
    private lateinit var rootMouse: RelativeLayout
    private lateinit var rootStick: RelativeLayout
    private lateinit var sbMouseLmdProgress: SeekBar
    private lateinit var sbStickDragLmdProgress: SeekBar
    private lateinit var swKeyDes: Switch
    private lateinit var swKeyVib: Switch
    private lateinit var swSensory: Switch
    private lateinit var tvMenuControlDrag: TextView
    private lateinit var tvMenuControlFixed: TextView
    private lateinit var tvMenuControlHalfSize: TextView
    private lateinit var tvMenuControlHideKeys: TextView
    private lateinit var tvMenuControlStickDrag: TextView
    private lateinit var tvMenuControlStickScreen: TextView
    private lateinit var tvMenuControlTouch: TextView
    private lateinit var tvMenuControlTouchScreen: TextView
    private lateinit var tvMenuControlUnableMouse: TextView
    private lateinit var tvMouseClickLeftTag: TextView
    private lateinit var tvMouseClickRightTag: TextView
    private lateinit var tvMouseLeftDoubleClickTag: TextView
    private lateinit var tvMouseNoneDoubleClickTag: TextView
    private lateinit var tvMouseRightDoubleClickTag: TextView

    /**
     * Starts as a default instance and is replaced by each actFreshenMenuControlParams call. The
     * switch methods and seek bars change it in memory only; it reaches storage only through
     * actSaveGameMenuControlParams.
     */
    private var gameControlModel = GameControlModel()

    /**
     * Nullable, so each dismiss goes through ?. and does nothing when no dialog was passed.
     */
    private var mSettingDialog: GameMenuSettingDialogView? = null

    init {
        mSettingDialog = settingDialog
    }

    /**
     * Disables and clears the three pattern buttons, then re-enables the ones listed in the
     * comma-separated game_control_option. A blank string leaves all three disabled. With
     * "-1,1" the handler row ends up enabled but not selected.
     */
    private fun actGameControlDefaultParams() {
        tvMenuControlHideKeys.isEnabled = false
        tvMenuControlHideKeys.isSelected = false
        rlMenuControlVirKeymouse.isEnabled = false
        rlMenuControlVirKeymouse.isSelected = false
        rlMenuControlVirHandler.isEnabled = false
        rlMenuControlVirHandler.isSelected = false
        val game_control_option = gameControlModel.game_control_option
        if (game_control_option.isNotBlank()) {
            // Tokens other than "-1", "1" and "2" are ignored, and a repeated token only re-sets
            // the same flags.
            for (option in game_control_option.split(",")) {
                when (option) {
                    "-1" -> {
                        tvMenuControlHideKeys.isEnabled = true
                        tvMenuControlHideKeys.isSelected = false
                    }

                    "1" -> {
                        // The handler option also unlocks the hide-keys button, so "1" alone
                        // leaves two of the three rows enabled.
                        tvMenuControlHideKeys.isEnabled = true
                        rlMenuControlVirHandler.isEnabled = true
                        rlMenuControlVirHandler.isSelected = false
                    }

                    "2" -> {
                        rlMenuControlVirKeymouse.isEnabled = true
                        rlMenuControlVirKeymouse.isSelected = false
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the single-click and double-click tag rows from the model. It clears every tag,
     * selects the stored choices, and re-enables the tags only when editAble is true. The
     * double-click tag for the button already used for single click is hidden.
     */
    private fun actGameMouseClickParams(editAble: Boolean = false) {
        rlMenuControlMouseClick.isEnabled = false
        tvMouseClickLeftTag.isEnabled = false
        tvMouseClickLeftTag.isSelected = false
        tvMouseClickRightTag.isEnabled = false
        tvMouseClickRightTag.isSelected = false
        rlMenuControlMouseDoubleClick.isEnabled = false
        tvMouseNoneDoubleClickTag.isEnabled = false
        tvMouseNoneDoubleClickTag.isSelected = false
        tvMouseLeftDoubleClickTag.isEnabled = false
        tvMouseLeftDoubleClickTag.isSelected = false
        tvMouseRightDoubleClickTag.isEnabled = false
        tvMouseRightDoubleClickTag.isSelected = false
        // A value of 0 selects no click tag but hides the left double-click tag, as 1 does. Any
        // value other than 0, 1 or 2 leaves both double-click visibilities as they were.
        when (gameControlModel.game_mouse_click) {
            0 -> {
                tvMouseLeftDoubleClickTag.visibility = View.GONE
                tvMouseRightDoubleClickTag.visibility = View.VISIBLE
            }

            1 -> {
                tvMouseClickLeftTag.isSelected = true
                tvMouseLeftDoubleClickTag.visibility = View.GONE
                tvMouseRightDoubleClickTag.visibility = View.VISIBLE
            }

            2 -> {
                tvMouseClickRightTag.isSelected = true
                tvMouseRightDoubleClickTag.visibility = View.GONE
                tvMouseLeftDoubleClickTag.visibility = View.VISIBLE
            }
        }
        // The same button cannot be used for both click and double click
        var mouse_double_click = gameControlModel.game_mouse_double_click
        // Example: click 2 with double 2 becomes double -1, so the None tag is selected. The > 0
        // test lets click 0 with double 0 pass unchanged. The fix-up changes gameControlModel but
        // is not persisted until actSaveGameMenuControlParams runs.
        if (gameControlModel.game_mouse_click == mouse_double_click && gameControlModel.game_mouse_click > 0) {
            gameControlModel.game_mouse_double_click = -1
            mouse_double_click = -1
        }

        // A double-click value of 0 or any other unlisted value leaves all three double-click tags
        // unselected.
        when (mouse_double_click) {
            1 -> tvMouseLeftDoubleClickTag.isSelected = true
            2 -> tvMouseRightDoubleClickTag.isSelected = true
            -1 -> tvMouseNoneDoubleClickTag.isSelected = true
        }
        // Selection is applied before enabling, so a disabled group still shows the stored choices
        // greyed out.
        if (editAble) {
            rlMenuControlMouseClick.isEnabled = true
            tvMouseClickLeftTag.isEnabled = true
            tvMouseClickRightTag.isEnabled = true
            rlMenuControlMouseDoubleClick.isEnabled = true
            tvMouseNoneDoubleClickTag.isEnabled = true
            tvMouseLeftDoubleClickTag.isEnabled = true
            tvMouseRightDoubleClickTag.isEnabled = true
        }
    }


    /**
     * Clears the four mouse-mode buttons and enables the sensitivity bar only when editable. It
     * then unlocks the modes listed in game_mouse_model. Example: "1,3" enables unable-mouse,
     * touch and touch-screen, and drag stays disabled.
     */
    private fun actGameMouseDefaultParams(editAble: Boolean = false) {
        tvMenuControlUnableMouse.isEnabled = false
        tvMenuControlUnableMouse.isSelected = false
        tvMenuControlTouch.isEnabled = false
        tvMenuControlTouch.isSelected = false
        tvMenuControlDrag.isEnabled = false
        tvMenuControlDrag.isSelected = false
        tvMenuControlTouchScreen.isEnabled = false
        tvMenuControlTouchScreen.isSelected = false
        // The bar's enabled state follows editAble even when the option list is blank.
        sbMouseLmdProgress.isEnabled = editAble
        if (editAble) {
            val game_mouse_model = gameControlModel.game_mouse_model
            if (game_mouse_model.isNotBlank()) {
                val optionList = game_mouse_model.split(",").toMutableList()
                // "-1" is appended, so the unable-mouse button is available whenever the list is
                // non-blank. With a blank list every mode stays disabled, even when editAble is
                // true.
                optionList.add("-1")
                for (option in optionList) {
                    when (option) {
                        "-1" -> tvMenuControlUnableMouse.isEnabled = true
                        "1" -> tvMenuControlTouch.isEnabled = true
                        "2" -> tvMenuControlDrag.isEnabled = true
                        "3" -> tvMenuControlTouchScreen.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * Unlike the mouse modes, the four stick buttons and the drag sensitivity bar share one
     * enabled state with no option list. None is left selected.
     */
    private fun actGameStickDefaultParams(editAble: Boolean = false) {
        tvMenuControlFixed.isEnabled = editAble
        tvMenuControlFixed.isSelected = false
        tvMenuControlHalfSize.isEnabled = editAble
        tvMenuControlHalfSize.isSelected = false
        tvMenuControlStickScreen.isEnabled = editAble
        tvMenuControlStickScreen.isSelected = false
        tvMenuControlStickDrag.isEnabled = editAble
        tvMenuControlStickDrag.isSelected = false
        sbStickDragLmdProgress.isEnabled = editAble
    }

    /**
     * Stores type in the model even when its button is disabled. With refreshData false, as during
     * actFreshenMenuControlParams, no pattern event is sent. A type other than "1", "2" or "-1"
     * leaves both sub-panels' visibility unchanged.
     */
    private fun switchGameControl(type: String, refreshData: Boolean) {
        actGameControlDefaultParams()
        gameControlModel.game_default_control = type
        when (type) {
            "1" -> {
                // Selection mirrors isEnabled, so a pattern missing from game_control_option shows
                // nothing selected while the sub-panels still switch.
                rlMenuControlVirHandler.isSelected = rlMenuControlVirHandler.isEnabled
                rootMouse.visibility = View.GONE
                rootStick.visibility = View.VISIBLE
            }

            "2" -> {
                rlMenuControlVirKeymouse.isSelected = rlMenuControlVirKeymouse.isEnabled
                rootMouse.visibility = View.VISIBLE
                rootStick.visibility = View.GONE
            }

            "-1" -> {
                tvMenuControlHideKeys.isSelected = tvMenuControlHideKeys.isEnabled
                rootMouse.visibility = View.GONE
                rootStick.visibility = View.GONE
            }
        }
        if (refreshData) {
            actSendSwitchGameControlPatternEvent(type)
        }
    }

    /**
     * Writes the stick mode to HandlerNativeParamsUtils at once and sends the stick event on every
     * call, including reloads. Only mode 4 shows the drag sensitivity row. An unknown mode selects
     * nothing and leaves that row's visibility as it was.
     */
    private fun switchGameJoyStickModel(type: Int, editAble: Boolean) {
        actGameStickDefaultParams(editAble)
        gameControlModel.game_default_stick = type
        HandlerNativeParamsUtils.putHandGameJoyStickModel(type)
        when (type) {
            1 -> {
                tvMenuControlFixed.isSelected = tvMenuControlFixed.isEnabled
                rlStickDrag.visibility = View.GONE
            }

            2 -> {
                tvMenuControlHalfSize.isSelected = tvMenuControlHalfSize.isEnabled
                rlStickDrag.visibility = View.GONE
            }

            3 -> {
                tvMenuControlStickScreen.isSelected = tvMenuControlStickScreen.isEnabled
                rlStickDrag.visibility = View.GONE
            }

            4 -> {
                tvMenuControlStickDrag.isSelected = tvMenuControlStickDrag.isEnabled
                rlStickDrag.visibility = View.VISIBLE
            }
        }
        actSendSwitchStickEvent()
    }

    /**
     * Like the stick switch, it persists the mode through HandlerNativeParamsUtils and sends the
     * mouse event on every call. With editAble false every button is disabled, so nothing ends up
     * selected. A stored -1 is shown as selected only when game_mouse_model is non-blank.
     */
    private fun switchGameMouse(type: Int, editAble: Boolean) {
        actGameMouseDefaultParams(editAble)
        gameControlModel.game_default_mouse = type
        HandlerNativeParamsUtils.putHandGameMoseModel(type)
        when (type) {
            1 -> {
                tvMenuControlTouch.isSelected = tvMenuControlTouch.isEnabled
            }

            2 -> {
                tvMenuControlDrag.isSelected = tvMenuControlDrag.isEnabled
            }

            -1 -> {
                tvMenuControlUnableMouse.isSelected = tvMenuControlUnableMouse.isEnabled
            }

            3 -> {
                tvMenuControlTouchScreen.isSelected = tvMenuControlTouchScreen.isEnabled
            }
        }
        actSendSwitchMouseModelEvent()
    }

    /**
     * Updates one tag row in place instead of doing a full reset. For a single click, if the same
     * button was the double-click choice, the double click falls back to None (-1). Example:
     * double Left selected, user picks click Left, so Left double is cleared, None is selected,
     * the model's double becomes -1, Left double is hidden and Right double is shown.
     */
    private fun switchGameMouseClick(isClick: Boolean, mouseClickType: Int) {
        if (isClick) {
            gameControlModel.game_mouse_click = mouseClickType
            tvMouseClickLeftTag.isSelected = false
            tvMouseClickRightTag.isSelected = false

            when (mouseClickType) {
                1 -> {
                    tvMouseClickLeftTag.isSelected = true
                    if (tvMouseLeftDoubleClickTag.isSelected) {
                        tvMouseLeftDoubleClickTag.isSelected = false
                        tvMouseNoneDoubleClickTag.isSelected = true
                        gameControlModel.game_mouse_double_click = -1
                    }
                    tvMouseLeftDoubleClickTag.visibility = View.GONE
                    tvMouseRightDoubleClickTag.visibility = View.VISIBLE
                }

                2 -> {
                    tvMouseClickRightTag.isSelected = true
                    if (tvMouseRightDoubleClickTag.isSelected) {
                        tvMouseRightDoubleClickTag.isSelected = false
                        tvMouseNoneDoubleClickTag.isSelected = true
                        gameControlModel.game_mouse_double_click = -1
                    }
                    tvMouseRightDoubleClickTag.visibility = View.GONE
                    tvMouseLeftDoubleClickTag.visibility = View.VISIBLE
                }

            }
        } else {
            // No conflict check is needed here, because the double-click tag matching the
            // single-click button is GONE and cannot be tapped. These listeners rely on the tags'
            // own enabled state, which actGameMouseClickParams sets.
            gameControlModel.game_mouse_double_click = mouseClickType
            tvMouseLeftDoubleClickTag.isSelected = false
            tvMouseRightDoubleClickTag.isSelected = false
            tvMouseNoneDoubleClickTag.isSelected = false

            when (mouseClickType) {
                1 -> {
                    tvMouseLeftDoubleClickTag.isSelected = true
                }

                2 -> {
                    tvMouseRightDoubleClickTag.isSelected = true
                }

                -1 -> {
                    tvMouseNoneDoubleClickTag.isSelected = true
                }
            }
        }
    }

    /**
     * Assigns every lateinit field and wires all listeners. Calling it again rebinds the fields to
     * a fresh view tree, and the earlier tree's listeners still write into the same model.
     */
    fun initMenuControlView(): View {
        val binding = GameMenuSettingControlViewBinding.inflate(LayoutInflater.from(mContext))
        rootMouse = binding.viewTwoSub.root
        rootStick = binding.viewThreeSub.root
        // 按键显示设置
        tvMenuControlHideKeys = binding.viewOneSub.tvMenuControlHideKeys
        // Hide-keys pattern: both the mouse and stick groups are reset to read-only.
        binding.viewOneSub.tvMenuControlHideKeys.setOnClickListener {
            switchGameControl("-1", true)
            actGameMouseDefaultParams(false)
            actGameMouseClickParams(false)
            actGameStickDefaultParams(false)
        }
        rlMenuControlVirKeymouse = binding.viewOneSub.rlMenuControlVirKeymouse
        // Keymouse pattern: re-applies the stored mouse mode as editable, enables the click tags
        // and locks the stick group.
        binding.viewOneSub.rlMenuControlVirKeymouse.setOnClickListener {
            switchGameControl("2", true)
            switchGameMouse(gameControlModel.game_default_mouse, true)
            actGameMouseClickParams(true)
            actGameStickDefaultParams(false)
        }
        binding.viewOneSub.rlMenuControlVkmSetting.setOnClickListener {
            // The keymouse editor opens only while its row is selected, and the dialog is closed
            // afterwards.
            if (binding.viewOneSub.rlMenuControlVirKeymouse.isSelected) {
                actSendEditGameHandEvent()
                mSettingDialog?.dismiss()
            }
        }
        rlMenuControlVirHandler = binding.viewOneSub.rlMenuControlVirHandler
        // Handler pattern: mouse groups are locked, and the stored stick mode is re-applied as
        // editable.
        binding.viewOneSub.rlMenuControlVirHandler.setOnClickListener {
            switchGameControl("1", true)
            actGameMouseDefaultParams(false)
            actGameMouseClickParams(false)
            switchGameJoyStickModel(gameControlModel.game_default_stick, true)
        }
        binding.viewOneSub.rlMenuControlVhSetting.setOnClickListener {
            if (binding.viewOneSub.rlMenuControlVhSetting.isSelected) {
                actSendEditGameHandEvent()
                mSettingDialog?.dismiss()
            }
        }
        // 鼠标控制设置
        tvMenuControlUnableMouse = binding.viewTwoSub.tvMenuControlUnableMouse
        // Mouse disabled, so the click and double-click tags are left read-only.
        binding.viewTwoSub.tvMenuControlUnableMouse.setOnClickListener {
            switchGameMouse(-1, true)
            actGameMouseClickParams(false)
        }
        tvMenuControlTouch = binding.viewTwoSub.tvMenuControlTouch
        // Each pointer mode makes the click tags editable after switching.
        binding.viewTwoSub.tvMenuControlTouch.setOnClickListener {
            switchGameMouse(1, true)
            actGameMouseClickParams(true)
        }
        tvMenuControlDrag = binding.viewTwoSub.tvMenuControlDrag
        binding.viewTwoSub.tvMenuControlDrag.setOnClickListener {
            switchGameMouse(2, true)
            actGameMouseClickParams(true)
        }
        tvMenuControlTouchScreen = binding.viewTwoSub.tvMenuControlTouchScreen
        binding.viewTwoSub.tvMenuControlTouchScreen.setOnClickListener {
            switchGameMouse(3, true)
            actGameMouseClickParams(true)
        }
        rlMenuControlMouseClick = binding.viewTwoSub.rlMenuControlMouseClick
        tvMouseClickLeftTag = binding.viewTwoSub.tvMouseClickLeftTag
        binding.viewTwoSub.tvMouseClickLeftTag.setOnClickListener {
            // The click tags also check their row, which is enabled only when
            // actGameMouseClickParams ran with editAble true.
            if (rlMenuControlMouseClick.isEnabled) {
                switchGameMouseClick(true, 1)
            }
        }
        tvMouseClickRightTag = binding.viewTwoSub.tvMouseClickRightTag
        binding.viewTwoSub.tvMouseClickRightTag.setOnClickListener {
            if (rlMenuControlMouseClick.isEnabled) {
                switchGameMouseClick(true, 2)
            }
        }
        rlMenuControlMouseDoubleClick = binding.viewTwoSub.rlMenuControlMouseDoubleClick
        tvMouseNoneDoubleClickTag = binding.viewTwoSub.tvMouseNoneDoubleClickTag
        binding.viewTwoSub.tvMouseNoneDoubleClickTag.setOnClickListener { switchGameMouseClick(false, -1) }
        tvMouseLeftDoubleClickTag = binding.viewTwoSub.tvMouseLeftDoubleClickTag
        binding.viewTwoSub.tvMouseLeftDoubleClickTag.setOnClickListener { switchGameMouseClick(false, 1) }
        tvMouseRightDoubleClickTag = binding.viewTwoSub.tvMouseRightDoubleClickTag
        binding.viewTwoSub.tvMouseRightDoubleClickTag.setOnClickListener { switchGameMouseClick(false, 2) }
        // 鼠标灵敏度
        sbMouseLmdProgress = binding.viewTwoSub.sbMouseLmdProgress
        sbMouseLmdProgress.isEnabled = false
        // Set before the listener is attached, so this assignment fires no callback. Later
        // assignments in actFreshenMenuControlParams do fire it.
        sbMouseLmdProgress.progress = gameControlModel.game_mouse_sensitivity
        binding.viewTwoSub.ivMouseLmdValue.text = "${gameControlModel.game_mouse_sensitivity}%"
        binding.viewTwoSub.sbMouseLmdProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                var sensitivity = progress
                // Floor of 50. Example: dragging to 30 snaps the bar to 50, and the model and
                // label read 50. Setting progress here re-enters this callback with 50, which
                // passes unchanged.
                if (sensitivity < 50) {
                    seekBar?.progress = 50
                    sensitivity = 50
                }
                gameControlModel.game_mouse_sensitivity = sensitivity
                binding.viewTwoSub.ivMouseLmdValue.text = "${sensitivity}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The converted sensitivity is stored only when a drag ends, so changes that come
                // from code are never pushed here.
                HandlerNativeParamsUtils.putHandlerMouseSensitivity(GameMouseUtils.getMouseSensitivityParams(gameControlModel.game_mouse_sensitivity))
            }
        })
        // 振动设置
        swKeyVib = binding.swKeyVibValue
        // Vibration is a plain preference and does not touch the control model.
        binding.swKeyVibValue.setOnCheckedChangeListener { _, isChecked ->
            ComSPHelper.putComGameShack(isChecked)
        }
        // 按键描述设置
        swKeyDes = binding.swKeyDesValue
        // The model is saved before the flag and the refresh event, so the redrawn pad reads the
        // current control settings.
        binding.swKeyDesValue.setOnCheckedChangeListener { _, isChecked ->
            actSaveGameMenuControlParams()
            ComSPHelper.putGameKeysDes(isChecked)
            actSendRefreshGameHandPadEvent()
        }
        // 体感设置
        swSensory = binding.swSensoryValue
        // Stores the sensor flag and then sends the status event with the same value.
        binding.swSensoryValue.setOnCheckedChangeListener { _, isChecked ->
            ComSPHelper.putGameSensorStatus(isChecked)
            actSendSwitchSensoryStatusEvent(isChecked)
        }
        // 摇杆控制设置
        tvMenuControlFixed = binding.viewThreeSub.tvMenuControlFixed
        binding.viewThreeSub.tvMenuControlFixed.setOnClickListener { switchGameJoyStickModel(1, true) }
        tvMenuControlHalfSize = binding.viewThreeSub.tvMenuControlHalfSize
        binding.viewThreeSub.tvMenuControlHalfSize.setOnClickListener { switchGameJoyStickModel(2, true) }
        tvMenuControlStickScreen = binding.viewThreeSub.tvMenuControlStickScreen
        binding.viewThreeSub.tvMenuControlStickScreen.setOnClickListener { switchGameJoyStickModel(3, true) }
        tvMenuControlStickDrag = binding.viewThreeSub.tvMenuControlStickDrag
        binding.viewThreeSub.tvMenuControlStickDrag.setOnClickListener { switchGameJoyStickModel(4, true) }
        rlStickDrag = binding.viewThreeSub.rlStickDrag
        sbStickDragLmdProgress = binding.viewThreeSub.sbStickDragLmdProgress
        sbStickDragLmdProgress.isEnabled = false
        sbStickDragLmdProgress.progress = gameControlModel.game_move_stick_sensitivity
        binding.viewThreeSub.ivStickDragLmdValue.text = "${gameControlModel.game_move_stick_sensitivity}%"
        binding.viewThreeSub.sbStickDragLmdProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                var sensitivity = progress
                // Floor of 10. Example: progress 4 becomes 10 in the bar, the model and the label.
                if (sensitivity < 10) {
                    seekBar?.progress = 10
                    sensitivity = 10
                }
                gameControlModel.game_move_stick_sensitivity = sensitivity
                binding.viewThreeSub.ivStickDragLmdValue.text = "${sensitivity}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Stores the converted value, then sends the event so listeners read the new
                // setting.
                HandlerNativeParamsUtils.putHandleStickDragSensitivity(GameMouseUtils.getStickSensitivityParams(gameControlModel.game_move_stick_sensitivity))
                actSendStickSensitivityEvent()
            }
        })
        // Read once per inflation. Changing the preference later does not show or hide these three
        // views until the layout is inflated again.
        if (!ComSPHelper.getGameSensorShowStatus()) {
            binding.ivSensoryIcon.visibility = View.GONE
            binding.tvSensoryTag.visibility = View.GONE
            binding.swSensoryValue.visibility = View.GONE
        } else {
            binding.ivSensoryIcon.visibility = View.VISIBLE
            binding.tvSensoryTag.visibility = View.VISIBLE
            binding.swSensoryValue.visibility = View.VISIBLE
        }
        return binding.root
    }

    /**
     * Replaces the whole model from stored JSON. The pattern switch sends no event, but the mouse
     * or stick switch still persists its mode and sends its event. Any pattern other than "1" or
     * "2" falls into the read-only branch.
     */
    fun actFreshenMenuControlParams() {
        gameControlModel = ComGsonUtils.GsonToBean(GameNativeParamsUtils.getGameControlConfigParams(), GameControlModel::class.java)
        switchGameControl(gameControlModel.game_default_control, false)
        when (gameControlModel.game_default_control) {
            "2" -> {
                switchGameMouse(gameControlModel.game_default_mouse, true)
                actGameMouseClickParams(true)
                actGameStickDefaultParams(false)
            }

            "1" -> {
                switchGameJoyStickModel(gameControlModel.game_default_stick, true)
                actGameMouseDefaultParams(false)
                actGameMouseClickParams(false)
            }

            else -> {
                actGameStickDefaultParams(false)
                actGameMouseDefaultParams(false)
                actGameMouseClickParams(false)
            }
        }
        // These bars already have listeners, so a changed value runs the clamps. Example: a stored
        // mouse sensitivity of 20 becomes 50 in the model and label, but nothing is stored through
        // HandlerNativeParamsUtils.
        sbMouseLmdProgress.progress = gameControlModel.game_mouse_sensitivity
        sbStickDragLmdProgress.progress = gameControlModel.game_move_stick_sensitivity
        swKeyVib.isChecked = ComSPHelper.getComGameShack()
        // Setting isChecked runs the change listener when the state changes, which here saves the
        // model and sends the pad refresh event. Likewise, swSensory sends its status event.
        swKeyDes.isChecked = ComSPHelper.getGameKeysDes()
        swSensory.isChecked = ComSPHelper.getGameSensorStatus()
    }

    /**
     * Serializes the whole model. Mouse mode, stick mode and both sensitivities are also stored
     * separately through HandlerNativeParamsUtils as they change.
     */
    fun actSaveGameMenuControlParams() {
        GameNativeParamsUtils.putGameControlConfigParams(ComGsonUtils.GsonString(gameControlModel))
    }

    /**
     * Anchors the guide step on the keymouse row, so initMenuControlView must have run first.
     */
    fun guide(
        context: Context,
        callBack: GameSettingGuideUtil.TipDismissCallBack
    ){
        GameSettingGuideUtil.instance.guideStep(rlMenuControlVirKeymouse, context, callBack)
    }
}
