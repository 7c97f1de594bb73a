/*
 * Base activity for game screens that tracks soft keyboard visibility through hideInput and
 * showInput. It owns one Timer and cancels it in onDestroy, so scheduled tasks stop with the
 * activity.
 */
package com.lorranex.cloudgame.game

import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.lorranex.cloudgame.common.base.ComJZBaseActivity

import java.util.Timer

abstract class GameBaseActivity : ComJZBaseActivity() {
    /** 软件盘显示状态 */
    var inputKeyBoardIsShow: Boolean = false
    /** 检测定时器，在 onDestroy 中取消 */
    val timerDetec: Timer = Timer()

    /** 隐藏键盘 */
    fun hideInput() {
        val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val v = window.peekDecorView()
        // Before the decor view exists, no hide is requested, but the flag is still cleared.
        if (null != v) {
            manager.hideSoftInputFromWindow(v.windowToken, 0)
        }

        inputKeyBoardIsShow = false
    }

    /** 显示键盘 */
    fun showInput(et: EditText) {
        inputKeyBoardIsShow = true

        et.requestFocus()

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onDestroy() {
        super.onDestroy()

        timerDetec.cancel()
    }
}
