package com.lorranex.cloudgame.handler.view.modify

import android.text.TextUtils
import android.widget.RelativeLayout
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.utils.ComGsonUtils
import com.lorranex.cloudgame.common.utils.ComToastUtils
import com.lorranex.cloudgame.handler.databinding.HandlerViewGamePadButtonDefaultBinding
import com.lorranex.cloudgame.handler.model.HandlerButtonParams

class HandlerModifyButtonsView : RelativeLayout {

    /**
     * Must be assigned before setKeyboardViewDefine runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HandlerViewGamePadButtonDefaultBinding

    /**
     * Stays null until a stored list has been read and parsed. It is replaced on every successful
     * call to setKeyboardViewDefine.
     */
    private var basicButtons: List<HandlerButtonParams>? = null

    // Loads the basic button list and shows the keyboard view that matches each button's key code.
    private fun setKeyboardViewDefine() {
        val basicGamePadStr = ComSPHelper.getBasicGamePad()
        // TextUtils.isEmpty is true for both null and "". On either, a toast is shown and the
        // method returns, so basicButtons keeps its previous value and no view is changed.
        if (TextUtils.isEmpty(basicGamePadStr)) {
            ComToastUtils.makeText(ComBaseUtils.getString(R.string.handler_get_basic_button_list_failed))
                .show()
            return
        }
        basicButtons =
            ComGsonUtils.jsonToList(basicGamePadStr!!, HandlerButtonParams::class.java)
        // If parsing gives null, the safe call skips the loop and nothing is shown. Entries are
        // handled in list order, one at a time.
        basicButtons?.forEach {
            // Each code constant appears in only one branch, so reordering the branches changes
            // nothing. Adding a second branch with a code that is already used would leave it
            // unreachable, because `when` takes the first match. If the list holds the same code
            // twice, the same view is passed to keyboardVisible once for each entry.
            when (it.code) {
                27 -> {
                    keyboardVisible(binding.tvKeyboardEsc, it)
                }
                48 -> {
                    keyboardVisible(binding.tvKeyboardNum0, it)
                }
                49 -> {
                    keyboardVisible(binding.tvKeyboardNum1, it)
                }
                50 -> {
                    keyboardVisible(binding.tvKeyboardNum2, it)
                }
                51 -> {
                    keyboardVisible(binding.tvKeyboardNum3, it)
                }
                52 -> {
                    keyboardVisible(binding.tvKeyboardNum4, it)
                }
                53 -> {
                    keyboardVisible(binding.tvKeyboardNum5, it)
                }
                54 -> {
                    keyboardVisible(binding.tvKeyboardNum6, it)
                }
                55 -> {
                    keyboardVisible(binding.tvKeyboardNum7, it)
                }
                56 -> {
                    keyboardVisible(binding.tvKeyboardNum8, it)
                }
                57 -> {
                    keyboardVisible(binding.tvKeyboardNum9, it)
                }
                65 -> {
                    keyboardVisible(binding.tvKeyboardA, it)
                }
                66 -> {
                    keyboardVisible(binding.tvKeyboardB, it)
                }
                67 -> {
                    keyboardVisible(binding.tvKeyboardC, it)
                }
                68 -> {
                    keyboardVisible(binding.tvKeyboardD, it)
                }
                69 -> {
                    keyboardVisible(binding.tvKeyboardE, it)
                }
                70 -> {
                    keyboardVisible(binding.tvKeyboardF, it)
                }
                71 -> {
                    keyboardVisible(binding.tvKeyboardG, it)
                }
                72 -> {
                    keyboardVisible(binding.tvKeyboardH, it)
                }
                73 -> {
                    keyboardVisible(binding.tvKeyboardI, it)
                }
                74 -> {
                    keyboardVisible(binding.tvKeyboardJ, it)
                }
                75 -> {
                    keyboardVisible(binding.tvKeyboardK, it)
                }
                76 -> {
                    keyboardVisible(binding.tvKeyboardL, it)
                }
                77 -> {
                    keyboardVisible(binding.tvKeyboardM, it)
                }
                78 -> {
                    keyboardVisible(binding.tvKeyboardN, it)
                }
                79 -> {
                    keyboardVisible(binding.tvKeyboardO, it)
                }
                80 -> {
                    keyboardVisible(binding.tvKeyboardP, it)
                }
                81 -> {
                    keyboardVisible(binding.tvKeyboardQ, it)
                }
                82 -> {
                    keyboardVisible(binding.tvKeyboardR, it)
                }
                83 -> {
                    keyboardVisible(binding.tvKeyboardS, it)
                }
                84 -> {
                    keyboardVisible(binding.tvKeyboardT, it)
                }
                85 -> {
                    keyboardVisible(binding.tvKeyboardU, it)
                }
                86 -> {
                    keyboardVisible(binding.tvKeyboardV, it)
                }
                87 -> {
                    keyboardVisible(binding.tvKeyboardW, it)
                }
                88 -> {
                    keyboardVisible(binding.tvKeyboardX, it)
                }
                89 -> {
                    keyboardVisible(binding.tvKeyboardY, it)
                }
                90 -> {
                    keyboardVisible(binding.tvKeyboardZ, it)
                }
                112 -> {
                    keyboardVisible(binding.tvKeyboardF1, it)
                }
                113 -> {
                    keyboardVisible(binding.tvKeyboardF2, it)
                }
                114 -> {
                    keyboardVisible(binding.tvKeyboardF3, it)
                }
                115 -> {
                    keyboardVisible(binding.tvKeyboardF4, it)
                }
                116 -> {
                    keyboardVisible(binding.tvKeyboardF5, it)
                }
                117 -> {
                    keyboardVisible(binding.tvKeyboardF6, it)
                }
                118 -> {
                    keyboardVisible(binding.tvKeyboardF7, it)
                }
                119 -> {
                    keyboardVisible(binding.tvKeyboardF8, it)
                }
                120 -> {
                    keyboardVisible(binding.tvKeyboardF9, it)
                }
                121 -> {
                    keyboardVisible(binding.tvKeyboardF10, it)
                }
                122 -> {
                    keyboardVisible(binding.tvKeyboardF11, it)
                }
                123 -> {
                    keyboardVisible(binding.tvKeyboardF12, it)
                }
                // The code-to-view pairs below go by the binding names. For example, 188 and 190
                // go to tvKeyboardLeftArrow and tvKeyboardRightArrow, while 37 and 39 go to
                // tvKeyboardLeft and tvKeyboardRight. Changing a number moves that button to a
                // different view.
                32 -> {
                    keyboardVisible(binding.tvKeyboardSpace, it)
                }
                160 -> {
                    keyboardVisible(binding.tvKeyboardShift, it)
                }
                162 -> {
                    keyboardVisible(binding.tvKeyboardControlLeft, it)
                }
                192 -> {
                    keyboardVisible(binding.tvKeyboardWave, it)
                }
                9 -> {
                    keyboardVisible(binding.tvKeyboardTab, it)
                }
                222 -> {
                    keyboardVisible(binding.tvKeyboardMarks, it)
                }
                220 -> {
                    keyboardVisible(binding.tvKeyboardSlashBack, it)
                }
                191 -> {
                    keyboardVisible(binding.tvKeyboardSlash, it)
                }
                188 -> {
                    keyboardVisible(binding.tvKeyboardLeftArrow, it)
                }
                190 -> {
                    keyboardVisible(binding.tvKeyboardRightArrow, it)
                }
                186 -> {
                    keyboardVisible(binding.tvKeyboardColon, it)
                }
                37 -> {
                    keyboardVisible(binding.tvKeyboardLeft, it)
                }
                39 -> {
                    keyboardVisible(binding.tvKeyboardRight, it)
                }
                38 -> {
                    keyboardVisible(binding.tvKeyboardUp, it)
                }
                40 -> {
                    keyboardVisible(binding.tvKeyboardDown, it)
                }
                8 -> {
                    keyboardVisible(binding.tvKeyboardNumDelete, it)
                }
                13 -> {
                    keyboardVisible(binding.tvKeyboardEnter, it)
                }
                219 -> {
                    keyboardVisible(binding.tvKeyboardLeftBracket, it)
                }
                221 -> {
                    keyboardVisible(binding.tvKeyboardRightBracket, it)
                }
                187 -> {
                    keyboardVisible(binding.tvKeyboardNumAdd, it)
                }
                189 -> {
                    keyboardVisible(binding.tvKeyboardNumSub, it)
                }
                20 -> {
                    keyboardVisible(binding.tvKeyboardCaps, it)
                }
                18 -> {
                    keyboardVisible(binding.tvKeyboardAltLeft, it)
                }
                else -> {
                    // Every code without a branch above comes here, including codes that have no
                    // keyboard view. A new keyboard view needs its own branch, or its button keeps
                    // falling through to handleView.
                    handleView(it)
                }
            }
        }
    }
}
