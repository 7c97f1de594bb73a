/*
 * Runnable that GameActivityTimerTask posts to the UI thread: mode 0 casts value to Ref.IntRef for
 * the latency text, and any other mode casts it to StringBuffer for the stats line.
 */
package com.lorranex.cloudgame.game

import java.io.Serializable

import kotlin.jvm.internal.Ref

internal class GameUiUpdater(// 依赖主 Activity
    private val activity: GameActivity,
    // 整数通过 Ref.IntRef 传递，文本通过 StringBuffer 传递
    private val value: Serializable,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // 时延更新
            0 -> GameActivityTimerTask.updateDelayText(activity, value as Ref.IntRef)

            // 帧率、流量更新
            else -> GameActivityTimerTask.updateAppVersionText(activity, value as StringBuffer)
        }
    }
}
