/*
 * Builds the content panels of the in-game settings dialog: controls, display, feedback and voice.
 * Each builder inflates its binding, seeds widget state from ComSPHelper or GameNativeParamsUtils,
 * and wires click handlers that write values back, notify the optional OnScreenChangeListener, or
 * send a bus event. Radio-like groups keep the current selection in a local var captured by their
 * click lambdas, so each inflated panel tracks its own selection. The feedback panel joins the
 * checked label types and submits them through GameApikeyLoader, closing the dialog only on
 * success.
 */
package com.lorranex.cloudgame.game.menu.setting

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusMessage
import com.lorranex.cloudgame.common.events.EventBustUtils.ComEventBusUtils
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.game.adapter.GameFeedbackLabelItemAdapter
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarControlViewBinding
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarFeedbackViewBinding
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarFrameViewBinding
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarVoiceViewBinding
import com.lorranex.cloudgame.game.event.GameEventTag
import com.lorranex.cloudgame.game.model.GameFeedbackLabelModel
import com.lorranex.cloudgame.game.net.GameApiCallback
import com.lorranex.cloudgame.game.net.GameApikeyLoader
import com.lorranex.cloudgame.game.sp.GameNativeParamsUtils
import com.lorranex.cloudgame.game.utils.setOnClickListener2
import com.lorranex.cloudgame.game.view.GameCustomeToast

import java.util.regex.Pattern

// Rejects input containing emoji and shows a hint toast
var inputFilter: InputFilter = object : InputFilter {
    // Matches the two surrogate-pair ranges and the BMP symbol block listed here, so both
    // single-char symbols and pair-encoded emoji are caught.
    var emoji: Pattern =
        Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // The local shadows the field; find scans the whole source sequence rather than only
        // start..end.
        val emoji = emoji.matcher(source)
        if (emoji.find()) {
            ComToastUtils.makeText(ComBaseUtils.getString(R.string.setting_emoji_not_supported))
                .show()
            // Returning an empty string drops the whole inserted chunk, not just the emoji, so
            // pasting "ab" followed by an emoji inserts nothing.
            return ""
        }
        // Input without a match passes through unchanged.
        return source
    }

}

fun dialogControlView(mContext: Context, dialogView: GameMenuSettingDialogView): View {
    val binding = GameStatusMenuBarControlViewBinding.inflate(LayoutInflater.from(mContext))
    //屏幕震动
    binding.gameButtonShack.isChecked = ComSPHelper.getComGameShack()
    binding.gameButtonShack.setOnClickListener {
        // The switch has already toggled when the listener runs, so isChecked is the new state
        // that gets stored.
        ComSPHelper.putComGameShack(binding.gameButtonShack.isChecked)
    }

    //虚拟按键显示
    val showOut = GameNativeParamsUtils.getGamaPadStatus()
    // The pad status is kept as a string: empty or "0" means off, and any other value such as "1"
    // counts as on.
    binding.gameButtonHint.isChecked = showOut != "" && showOut != "0"
    // The pad name entry is shown only while the hint switch is off, and the two backgrounds below
    // follow the same state.
    binding.gamePadShowName.visibility = if (binding.gameButtonHint.isChecked) View.GONE else View.VISIBLE
    if (binding.gameButtonHint.isChecked) {
        binding.rlGamePadShow.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_item_bg_white)
        binding.padControlView.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_gray_view)
    } else {
        binding.rlGamePadShow.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_item_bg)
        binding.padControlView.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_view)
    }
    // Tapping the row always forces the off state and passes "0", whatever the switch showed
    // before.
    binding.rlGamePadShow.setOnClickListener {
        binding.rlGamePadShow.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_item_bg)
        binding.padControlView.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_view)
        binding.gamePadShowName.visibility = View.VISIBLE
        binding.gameButtonHint.isChecked = false
        checkShowGamePad("0")
    }
    // Repeats the initial-state logic for the new checked value, then passes "1" or "0" to match
    // it.
    binding.gameButtonHint.setOnClickListener {
        binding.gamePadShowName.visibility =
            if (binding.gameButtonHint.isChecked) View.GONE else View.VISIBLE
        if (binding.gameButtonHint.isChecked) {
            binding.rlGamePadShow.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_item_bg_white)
            binding.padControlView.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_gray_view)
            checkShowGamePad("1")
        } else {
            binding.rlGamePadShow.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_item_bg)
            binding.padControlView.setBackgroundResource(R.drawable.game_setting_dialog_game_pad_control_view)
            checkShowGamePad("0")
        }
    }
    //手柄名字
    binding.gamePadShowName.setOnClickListener {
        // The dialog closes before the event is sent, so whatever handles the pad tag runs with
        // the menu already gone.
        dialogView.dismiss()
        val message =
            ComEventBusMessage<Any>()
        message.strEventIndex = "FROM_GAME_CONTROL_TYPE_TO_GAME_EVENT_INDEXS"
        message.strEventType = "GAME"
        message.strEventTag = GameEventTag.GAME_DEFINE_GAME_PAD_TAG
        message.msg = "1"
        ComEventBusUtils.newInstance().sendEvent(message)
    }
    return binding.root
}

fun dialogFrameView(
    mContext: Context,
    dialogView: GameMenuSettingDialogView,
    onScreenChangeListener: GameMenuSettingDialogView.OnScreenChangeListener?
): View {
    val binding = GameStatusMenuBarFrameViewBinding.inflate(LayoutInflater.from(mContext))

    //画面适应

    val vgBtnList = arrayOf(binding.screenTypeResize, binding.screenTypeResizeaspect)
    // The stored display mode is used directly as an index, so only 0 (resize) and 1 (resize
    // aspect) are valid; anything else throws ArrayIndexOutOfBoundsException.
    var vgCurrentBtn = vgBtnList[ComSPHelper.getDisPlayMode()]
    vgCurrentBtn.setStatus(true)
    for (i in 0..1) {
        // The callback receives the tapped button; tapping the one already selected returns early
        // and changes nothing.
        vgBtnList[i].setClickListener { videoGravity ->
            if (vgCurrentBtn == videoGravity) {
                return@setClickListener
            }
            // Clears the old selection, remembers the new one and reports its videoGravity to the
            // listener.
            vgCurrentBtn.setStatus(false)
            vgCurrentBtn = videoGravity!!
            onScreenChangeListener?.onScreenChanged(videoGravity.videoGravity)
        }
    }

    //清晰度
    val btnList: Array<SettingSwitchButton> =
        arrayOf(binding.bluRay, binding.supDefinition, binding.fluent)
    // The stored definition index maps 0, 1 and 2 to bluRay, supDefinition and fluent in this
    // array order.
    var currentBtn: SettingSwitchButton = btnList[ComSPHelper.getDefinition()]
    currentBtn.setStatus(true)
    for (i in btnList.indices) {
        val btn: SettingSwitchButton = btnList[i]
        btn.setOnSwitchClickListener(object : SettingSwitchButton.OnSwitchClickListener {
            override fun doNext(button: SettingSwitchButton?, isChecked: Boolean?) {
                // Blu-ray is always refused: the button is unchecked, a toast is shown and
                // currentBtn stays as it was, so a click can never select it, although a stored
                // index of 0 can at startup.
                if (button?.definition == SettingSwitchButton.Definition.BluRay) {
                    button.setStatus(false)
                    // Casts mContext to Activity, so this panel must be built with an Activity
                    // context or the tap throws ClassCastException.
                    GameCustomeToast()
                        .onCreate(
                            mContext as Activity, GameCustomeToast.ToastType.NORMAL,
                            mContext.getString(R.string.setting_bluray_not_enabled)
                        )
                        .setDuration(2)
                        .show()
                    return
                }
                // Re-tapping the selected button re-asserts its checked state instead of letting
                // it toggle off.
                if (button == currentBtn) {
                    button.setStatus(true)
                    return
                }

                // The previous button is unchecked first, so exactly one button stays checked
                // after the swap.
                currentBtn.setStatus(false)
                if (button != null) {
                    currentBtn = button
                    button.setStatus(true)
                    onScreenChangeListener?.onDefinitionChanged(currentBtn.definition)
                }
            }
        })
    }
    return binding.root
}

fun feedbackFrameView(
    mContext: Context,
    dialogView: GameMenuSettingDialogView,
    onScreenChangeListener: GameMenuSettingDialogView.OnScreenChangeListener?
): View {
    val binding = GameStatusMenuBarFeedbackViewBinding.inflate(LayoutInflater.from(mContext))
    var labels: MutableList<GameFeedbackLabelModel>
    val feedbackLabel = ComSPHelper.getFeedbackLabel()
    // With no stored labels, a single "other" label of type "99" is used so the list is never
    // empty.
    if (feedbackLabel.isEmpty()) {
        labels = mutableListOf()
        labels.add(GameFeedbackLabelModel().apply {
            isChecked = true
            status = "1"
            type = "99"
            title = mContext.getString(R.string.setting_feedback_other)
        })
    } else {
        labels = ComGsonUtils.jsonToList(feedbackLabel, GameFeedbackLabelModel::class.java)
    }
    // The first label is always pre-checked; if the stored JSON parses to an empty list, this
    // index throws.
    labels[0].isChecked = true
    val mAdapter: GameFeedbackLabelItemAdapter = GameFeedbackLabelItemAdapter(mContext)
    mAdapter.setOnItemClickListener(object : GameFeedbackLabelItemAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Tapping a label toggles it, and only that row is redrawn.
            labels[position].isChecked = !labels[position].isChecked
            mAdapter.notifyItemChanged(position)
        }

    })

    binding.rvLabel.adapter = mAdapter
    mAdapter.setData(labels)
    // The emoji filter runs first, then input is capped at 200 characters.
    binding.etDes.filters = arrayOf(inputFilter, InputFilter.LengthFilter(200))
    binding.tvCommit.setOnClickListener2 {
        // Builds a comma-joined list of checked types; for example, checked types "1" and "99"
        // give "1,99".
        var checked = ""
        for (model in labels) {
            if (model.isChecked) {
                if (checked.isEmpty()) {
                    checked = model.type
                } else {
                    checked += "," + model.type
                }
            }
        }
        // With nothing checked, a toast is shown and no request is made.
        if (checked.isEmpty()) {
            ComToastUtils.makeText(mContext.getString(R.string.setting_feedback_minimum_selection))
                .show()
            return@setOnClickListener2
        }
        val des = binding.etDes.text?.trim().toString()
        val contact = binding.etContact.text?.trim().toString()
        // Description and contact are trimmed before submission and may be empty.
        GameApikeyLoader.addGameFeedback(checked, des, contact, object : GameApiCallback{
            // On failure only the error toast appears and the dialog stays open, so the user can
            // retry.
            override fun onFail(requestType: String, err: String?) {
             ComToastUtils.makeText(err).show()
            }

            // The dialog closes only after the server accepts the feedback.
            override fun onSuccess(requestType: String, result: Any) {
             ComToastUtils.makeText(mContext.getString(R.string.setting_feedback_success)).show()
             dialogView.dismiss()
            }

        })
    }
    return binding.root
}

fun gameModifierFrameView(mContext: Context,
    dialogView: GameMenuSettingDialogView,
    onScreenChangeListener: GameMenuSettingDialogView.OnScreenChangeListener?
): View {
    // Uses the voice layout and the stored voice status, so this panel behaves exactly like
    // voiceFrameView.
    val binding = GameStatusMenuBarVoiceViewBinding.inflate(LayoutInflater.from(mContext))
    binding.voiceBtn.setStatus(ComSPHelper.getVoiceStatus())
    binding.voiceBtn.setOnSwitchClickListener(object : SettingSwitchButton.OnSwitchClickListener{
        override fun doNext(button: SettingSwitchButton?, isChecked: Boolean?) {
            button?.setStatus(isChecked)
            // isChecked!! throws if the button reports a null state, and nothing is stored or
            // reported in that case.
            ComSPHelper.putVoiceStatus(isChecked!!)
            if(onScreenChangeListener != null){
                onScreenChangeListener!!.onSwitchVoiceChanged(isChecked!!)
            }
        }

    })
    return binding.root
}
fun voiceFrameView(mContext: Context, dialogView: GameMenuSettingDialogView, onScreenChangeListener: GameMenuSettingDialogView.OnScreenChangeListener?): View {
    // Starts from the stored voice status; each tap updates the switch, saves the new value, then
    // tells the listener.
    val binding = GameStatusMenuBarVoiceViewBinding.inflate(LayoutInflater.from(mContext))
    binding.voiceBtn.setStatus(ComSPHelper.getVoiceStatus())
    binding.voiceBtn.setOnSwitchClickListener(object : SettingSwitchButton.OnSwitchClickListener{
        override fun doNext(button: SettingSwitchButton?, isChecked: Boolean?) {
            button?.setStatus(isChecked)
            ComSPHelper.putVoiceStatus(isChecked!!)
            if(onScreenChangeListener != null){
                onScreenChangeListener!!.onSwitchVoiceChanged(isChecked!!)
            }
        }

    })
    return binding.root
}

/** Does what a tap on gameModifierFrameView's switch does. */
fun onModifierSwitchChanged(onScreenChangeListener: GameMenuSettingDialogView.OnScreenChangeListener?, button: SettingSwitchButton?, isChecked: Boolean?) {
    // Delegates fully, so both switches share one code path.
    onVoiceSwitchChanged(onScreenChangeListener, button, isChecked)
}

/** Does what a tap on voiceFrameView's switch does. */
fun onVoiceSwitchChanged(onScreenChangeListener: GameMenuSettingDialogView.OnScreenChangeListener?, button: SettingSwitchButton?, isChecked: Boolean?) {
    // Same three steps as the inline listeners: update the switch, store the value, notify the
    // listener; a null isChecked throws before anything is stored.
    button?.setStatus(isChecked)
    ComSPHelper.putVoiceStatus(isChecked!!)
    onScreenChangeListener?.onSwitchVoiceChanged(isChecked)
}
