/*
 * Adapts an alert item click to GameActivity: mode 0 goes to handleConnectGsFailure and any other
 * mode to handleOsErrorDialogResult, each receiving the shared ref, item and position.
 */
package com.lorranex.cloudgame.game

import com.lorranex.cloudgame.alertview.OnItemClickListener

import kotlin.jvm.internal.Ref

/**
 * 将弹窗选项点击分发给 GameActivity 中对应的处理方法
 */
internal class GameItemClickListener(
    private val activity: GameActivity,
    private val ref: Ref.ObjectRef<*>,
    private val mode: Int
) : OnItemClickListener {
    override fun onItemClick(item: Any, position: Int) {
        when (mode) {
            0 -> GameActivity.handleConnectGsFailure(activity, ref, item, position)
            else -> GameActivity.handleOsErrorDialogResult(activity, ref, item, position)
        }
    }
}
