package com.lorranex.cloudgame.game.utils

import android.view.View

/**
 * A click listener that lets one click through per consumption window (1000 ms by default) and
 * drops the rest, so a burst of taps acts once.
 */
class ClickListenerWrapper(
    private val consumptionWindowInMs: Long = 1000L,
    private val onClickListener: View.OnClickListener? = null,
    private val onClickListenerLambda: ((View) -> Unit)? = null
) : View.OnClickListener {
    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (lastClickAt != 0L && now - lastClickAt < consumptionWindowInMs) return
        lastClickAt = now
        onClickListener?.onClick(v)
        onClickListenerLambda?.invoke(v)
    }
}
