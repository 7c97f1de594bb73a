package com.lorranex.cloudgame.game.menu.setting

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.lorranex.cloudgame.R

/**
 * Builds a non-focusable, wrap-content popup whose inflated layout shows the given text in its
 * tv_guide view. Because it does not take focus, the window beneath keeps key input. The
 * constructor only builds the popup, so the caller must position and show it.
 */
class GameSettingGuidePopWindow(context: Context?, content: String) : PopupWindow(context) {

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = false
        //设置pop的背景，为了使点击外部可以dimiss pop
        this.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        val view =
            LayoutInflater.from(context).inflate (R.layout.game_setting_guide_popup, null, false)
        this.contentView = view
        val tvGuide = view.findViewById<TextView>(R.id.tv_guide)
        tvGuide.text = content

    }

}
