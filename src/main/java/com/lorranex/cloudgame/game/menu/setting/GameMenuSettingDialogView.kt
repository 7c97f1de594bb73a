/*
 * A full-screen settings dialog whose left RecyclerView chooses which page is built into the right
 * container. Every choice rebuilds the page, except the control view, which is created once and
 * moved into each new page. show asks the adapter to select item 0, then, after layout, runs a
 * two-step guide. dismiss saves control settings only if the control page was ever opened. The
 * OnScreenChangeListener is handed to the picture, sound, feedback and modifier pages.
 */
package com.lorranex.cloudgame.game.menu.setting

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.game.adapter.GameStatusBarDialogItemAdapter
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarSettingViewBinding
import com.lorranex.cloudgame.game.menu.setting.control.GameHandSettingControlManager

/**
 * 游戏内设置弹框: 左侧菜单(操作/画面/声音[/修改器]), 右侧为所选菜单的设置页
 */
class GameMenuSettingDialogView(context: Context) : Dialog(context, R.style.ComDialogStyle) {

    /**
     * Set through setScreenChangedListener. If it is never set, the pages receive null.
     */
    interface OnScreenChangeListener {
        fun onSwitchVoiceChanged(open: Boolean)
        fun onDefinitionChanged(definition: SettingSwitchButton.Definition)
        fun onScreenChanged(mode: SettingScreenButton.VideoGravity)
    }

    private val binding = GameStatusMenuBarSettingViewBinding.inflate(LayoutInflater.from(context))
    private val menuAdapter = GameStatusBarDialogItemAdapter(context)
    /**
     * Gets this dialog so the control pages it builds can refer back to it.
     */
    private val controlManager = GameHandSettingControlManager(context, this)
    private var onScreenChangeListener: OnScreenChangeListener? = null
    private var gameId = ""
    /**
     * The constructor's context, which may be any Context, passed on to the page builders.
     */
    private val activity = context

    /** 操作页只建一次, 切换菜单时保留未保存的修改 */
    private var controlView: View? = null

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        binding.settingClose.setOnClickListener { dismiss() }
        binding.rvLeftMenu.layoutManager = LinearLayoutManager(context)
        binding.rvLeftMenu.adapter = menuAdapter
        menuAdapter.setOnItemClickListener(object : GameStatusBarDialogItemAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Redraws the whole list so the highlight follows the tap, then rebuilds the right
                // page for that position.
                menuAdapter.notifyDataSetChanged()
                showContent(position)
            }
        })
    }

    fun setGameId(gameId: String) {
        this.gameId = gameId
    }

    fun setScreenChangedListener(listener: OnScreenChangeListener) {
        onScreenChangeListener = listener
    }

    override fun show() {
        menuAdapter.select(0)
        super.show()
        // Set after super.show so the window fills the screen whatever size the dialog style
        // gives.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 设置引导: 操作页的键鼠选项, 关闭后指向"声音"菜单(其中有问题反馈)
        binding.root.post {
            // post waits until the root has been laid out, and the isShowing check skips the guide
            // if the dialog was closed before then.
            if (isShowing) {
                controlManager.guide(context, object : GameSettingGuideUtil.TipDismissCallBack {
                    override fun dismiss() {
                        // getChildAt counts visible rows, so index 2 is the third menu entry only
                        // while the list is unscrolled. With fewer rows it returns null and the
                        // second guide step is skipped.
                        binding.rvLeftMenu.getChildAt(2)?.let {
                            GameSettingGuideUtil.instance.guideStep(it, context, null)
                        }
                    }
                })
            }
        }
    }

    /**
     * 打开修改器菜单
     */
    fun showGameEditor() {
        // Only changes the adapter's selection and redraws the list; showContent is not called
        // here.
        menuAdapter.select(3)
        menuAdapter.notifyDataSetChanged()
    }

    private fun showContent(position: Int) {
        val content = binding.rlRightContent
        // Pages other than the control page are built anew on each switch, so their unsaved state
        // does not survive it.
        content.removeAllViews()
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        // Position 0 is control, 1 picture, 2 sound plus feedback, and every other position the
        // modifier page.
        when (position) {
            0 -> {
                page.addView(dialogControlView(activity, this))
                // The first visit creates the view and loads its parameters once; later visits
                // reuse the same view.
                val view = controlView ?: controlManager.initMenuControlView().also {
                    controlView = it
                    controlManager.actFreshenMenuControlParams()
                }
                (view.parent as? ViewGroup)?.removeView(view)
                // Height 0 with weight 1 fills the space left below the header view.
                page.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            }
            1 -> page.addView(dialogFrameView(activity, this, onScreenChangeListener))
            2 -> {
                page.addView(voiceFrameView(activity, this, onScreenChangeListener))
                page.addView(feedbackFrameView(activity, this, onScreenChangeListener))
            }
            else -> page.addView(gameModifierFrameView(activity, this, onScreenChangeListener))
        }
        content.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun dismiss() {
        // 关闭时保存操作设置
        if (controlView != null) {
            // Skipped when the control page was never created, so nothing is saved that was never
            // loaded.
            controlManager.actSaveGameMenuControlParams()
        }
        super.dismiss()
    }
}
