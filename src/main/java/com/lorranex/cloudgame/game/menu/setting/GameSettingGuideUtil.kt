/*
 * Runs a three-step setting guide, keeping progress in ComSPHelper. Each guideStep call reads the
 * stored step, saves the next one, and shows one BubblePopupWindow beside the given view. The
 * sequence goes from empty to "step1", then to "step2", then to "step3". Once "step3" is stored,
 * later calls show nothing, so the guide runs once per stored state.
 */
package com.lorranex.cloudgame.game.menu.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils
import com.lorranex.cloudgame.common.view.bubbleview.BubblePopupWindow

class GameSettingGuideUtil private constructor() {

    /**
     * This callback is invoked only when the step 2 bubble is dismissed.
     */
    interface TipDismissCallBack {
        fun dismiss()
    }

    companion object {
        /**
         * The instance is created on first access under a lock, so concurrent callers share one
         * object.
         */
        val instance: GameSettingGuideUtil by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { GameSettingGuideUtil() }
    }

    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(measureSpec),
            mode
        )
    }



    fun guideStep(
        view: View,
        context: Context,
        dismissCallBack: TipDismissCallBack?
    ) {
        val guideStatus: String = ComSPHelper.getGuideGameSetting()
        // A stored "step3" marks the guide as finished, and no popup is shown.
        if (guideStatus != "step3") {
            val popup = BubblePopupWindow(context)
            if (guideStatus.isEmpty()) {
                // The next step is saved before showing, so the following call advances whether or
                // not the user notices this bubble.
                ComSPHelper.putGuideGameSetting("step1")
                popup.setContentText(
                    ComBaseUtils.getString(R.string.game_guide_step1)
                )
                popup.showRightAlign(view)
            } else if (guideStatus == "step1") {
                ComSPHelper.putGuideGameSetting("step2")
                popup.setContentText(ComBaseUtils.getString(R.string.game_guide_step2))
                popup.showRightAlign(view)
                // Only step 2 wires dismissal, and a null callback is allowed, in which case
                // nothing runs.
                popup.setOnDismissListener {
                    dismissCallBack?.dismiss()
                }
            } else {
                // Any stored value other than empty or "step1" lands here, including "step2", and
                // ends the guide.
                ComSPHelper.putGuideGameSetting("step3")
                popup.setContentText(ComBaseUtils.getString(R.string.game_guide_step3))
                // The last step aligns left, whereas the first two steps align right.
                popup.showLeftAlign(view)
            }
        }
    }
}
