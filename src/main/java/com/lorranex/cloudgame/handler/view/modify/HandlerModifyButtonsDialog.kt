/*
 * Shows a full-screen dialog that holds HandlerModifyButtonsView, where the user edits on-screen
 * button size and alpha. Save resets both sliders to 50 and 100, clears the edited tag and sets
 * action type 4. It then sends the view's buttonsViewParams to the game through
 * actSendGameModifyBySave and dismisses. Close does the same cleanup without sending. Callers hear
 * about close and back presses through setDismissListener.
 */
package com.lorranex.cloudgame.handler.view.modify

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.utils.ComNavigationBarUtil

class HandlerModifyButtonsDialog(context: Context) :
    Dialog(context, R.style.ComDialogStyle) {
    private var mView: View? = null
    var modifyView: HandlerModifyButtonsView? = null
    private var listener: OnDismissListener? = null

    init {
        val dialogWindow = window
        // -1 is MATCH_PARENT for width and height. The window is forced non-null, so a dialog
        // without a window throws during construction.
        dialogWindow!!.setLayout(-1, -1)
        ComNavigationBarUtil.hideNavigationBar(window)
        initView()
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        setCanceledOnTouchOutside(true)
        mView = LayoutInflater.from(context)
            .inflate(R.layout.handler_dialog_modify_buttons_view, null)
        modifyView = mView?.findViewById(R.id.handler_modify_buttons_view)
        // Save and close are looked up inside modifyView, not the inflated root, so if that view
        // is missing both stay null and no clicks are wired.
        val save: TextView? = modifyView?.findViewById(R.id.save)
        val close: ImageView? = modifyView?.findViewById(R.id.close)

        save?.setOnClickListener {
            // reset the size and alpha controls to their defaults
            val seekBarSizeValue = modifyView?.findViewById<TextView>(R.id.seekBarSizeValue)
            seekBarSizeValue?.text = "50 %"
            val seekBarAlphaValue = modifyView?.findViewById<TextView>(R.id.seekBarAlphaValue)
            seekBarAlphaValue?.text = "100 %"
            val seekBarSize = modifyView?.findViewById<SeekBar>(R.id.seekBarSize)
            seekBarSize?.progress = 50
            val seekBarAlpha = modifyView?.findViewById<SeekBar>(R.id.seekBarAlpha)
            seekBarAlpha?.progress = 100
            modifyView?.currentViewTag = ""
            // buttonsViewParams is read only after the sliders are reset and action type 4 is set,
            // and viewModel is cleared after the send.
            modifyView?.setActionType(4)
            actSendGameModifyBySave(modifyView?.buttonsViewParams)
            modifyView?.viewModel = null
            // Save does not call the dismiss listener; only close and back do.
            dismiss()
        }
        close?.setOnClickListener {
            modifyView?.currentViewTag = ""
            modifyView?.setActionType(4)
            modifyView?.viewModel = null
            listener?.onDismiss()
            dismiss()
        }
        setContentView(mView!!)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        listener?.onDismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This runs both when focus is gained and when it is lost, marking the view as first
        // entered and forcing a new layout pass.
        modifyView?.isFirstInto = true
        modifyView?.requestLayout()
    }

    fun setDismissListener(listener: OnDismissListener) {
        this.listener = listener
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
