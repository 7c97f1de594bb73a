package com.lorranex.cloudgame.game.menu.setting

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarSettingViewBinding

/**
 * The in-game settings dialog of the landscape screen (its status menu bar's settings entry): the
 * settings panel over the game, closed by its close button. The screen hears the changes through
 * OnScreenChangeListener.
 */
class GameMenuSettingDialogView(context: Context) : Dialog(context, R.style.ComDialogStyle) {
    interface OnScreenChangeListener {
        fun onSwitchVoiceChanged(open: Boolean)
        fun onDefinitionChanged(definition: SettingSwitchButton.Definition)
        fun onScreenChanged(mode: SettingScreenButton.VideoGravity)
    }

    private val binding = GameStatusMenuBarSettingViewBinding.inflate(LayoutInflater.from(context))
    private var gameId: String = ""
    private var screenChangedListener: OnScreenChangeListener? = null
    /** The panel asked for when the dialog opens from the status bar's editor entry. */
    private var editorRequested = false

    init {
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.settingClose.setOnClickListener { dismiss() }
    }

    fun setGameId(gameId: String) {
        this.gameId = gameId
    }

    fun setScreenChangedListener(listener: OnScreenChangeListener) {
        screenChangedListener = listener
    }

    fun showGameEditor() {
        editorRequested = true
    }
}
