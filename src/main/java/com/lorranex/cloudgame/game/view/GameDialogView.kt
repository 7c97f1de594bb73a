/*
 * Settings dialog for the game screen. In its constructor it inflates the settings layout, hides
 * the rein button when controller is true, and restores the screen-mode label from the static
 * GameActivity.mGameDialog. Each button dismisses the dialog and then calls the matching
 * OnClickListener method, except close, which only dismisses. The screen-mode button flips its
 * label, writes the new label back to GameActivity.mGameDialog and reports the mode through
 * onChange.
 */
package com.lorranex.cloudgame.game.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatDialog
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.game.GameActivity

/**
 * 云游戏页面的设置Dialog
 */

class GameDialogView(context: Context, controller: Boolean) : AppCompatDialog(context, R.style.ComDialogStyle) {

    private var mView: View? = null

    /**
     * This init block runs before the listener initializer below, so initView must not assign
     * listener, or it would be reset to null.
     */
    init {
        initView(context,controller)
    }

    /**
     * Set through setClickListener after construction. The click handlers read it at click time,
     * so setting it late still works.
     */
    private var listener: OnClickListener? = null

    private fun initView(context: Context, controller: Boolean = false) {
        setCanceledOnTouchOutside(true)
        val factory = LayoutInflater.from(context)
        mView = factory.inflate(R.layout.game_item_setting, null)
        var rein:TextView?= mView?.findViewById(R.id.setting_rein)
        if (controller){
            rein?.visibility = View.GONE
        }else{
            rein?.visibility = View.VISIBLE
        }
        val exit:TextView? = mView?.findViewById(R.id.setting_exit)
        val screenMode = mView?.findViewById<TextView>(R.id.setting_switch_full_screen)
        val close = mView?.findViewById<ImageView>(R.id.setting_close)
        // Restores the label saved by a previous dialog, so the toggle state carries over between
        // dialogs.
        if (GameActivity.mGameDialog != "" && GameActivity.mGameDialog != null){
            screenMode?.text = GameActivity.mGameDialog
        }
        rein?.setOnClickListener { onOpenShankClicked(this, it) }
        // The exit label switches between two strings depending on the stored review status.
        if (ComSPHelper.getAppReviewStatus()){
            exit?.text = ComBaseUtils.getAppContext().resources.getString(R.string.game_exit_computer)
        }else{
            exit?.text = ComBaseUtils.getAppContext().resources.getString(R.string.game_exit_game)
        }
        exit?.setOnClickListener { onDismissClicked(this, it) }
        close?.setOnClickListener { onCloseClicked(this, it) }
        screenMode?.setOnClickListener { onScreenModeClicked(this, screenMode, context, it) }
        setContentView(mView!!)
    }

    /**
     * 设置弹窗关闭点击事件监听
     *
     * @param listener 事件
     */
    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * dialog监听的点击事件接口
     */
    interface OnClickListener {
        fun onChange(mode: Int)
        fun onDismiss()
        fun onOpenShank()
    }

    companion object {

        private fun onCloseClicked(dialog: GameDialogView, view: View) {
            dialog.dismiss()
        }
        private fun onOpenShankClicked(dialog: GameDialogView, view: View) {
            dialog.dismiss()
            dialog.listener?.onOpenShank()
        }
        private fun onDismissClicked(dialog: GameDialogView, view: View) {
            dialog.dismiss()
            dialog.listener?.onDismiss()
        }
        private fun onScreenModeClicked(dialog: GameDialogView,view: TextView,context: Context, view2: View) {
            dialog.dismiss()
            // Toggle works by comparing the current label. A "full screen" label becomes "fixed
            // screen" and reports onChange(1); any other label becomes "full screen" and reports
            // onChange(2).
            if (view.text == context.resources.getString(R.string.setting_full_screen)){
                view.text = context.resources.getString(R.string.setting_fixed_screen)
                GameActivity.mGameDialog = context.resources.getString(R.string.setting_fixed_screen)
                dialog.listener?.onChange(1)
            }else{
                view.text = context.resources.getString(R.string.setting_full_screen)
                GameActivity.mGameDialog = context.resources.getString(R.string.setting_full_screen)
                dialog.listener?.onChange(2)
            }
        }
    }

    /**
     * Back press notifies onDismiss, the same as the exit button, while the close button and
     * touching outside do not.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        listener?.onDismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //隐藏ActionBar
        if (supportActionBar != null) {
            val actionBar: ActionBar? = supportActionBar
            actionBar!!.hide()
        }
    }
}
