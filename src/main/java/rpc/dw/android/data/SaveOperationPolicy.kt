/*
 * Returns why a save action is blocked, or null when allowed; checks go in order, so a running
 * save operation wins over game or queue states, which win over the sync countdown.
 */
package rpc.dw.android.data

import rpc.dw.android.model.AppState
import rpc.dw.android.model.CloudPlayState

fun AppState.saveActionBlockedReason(): String? = when {
    saveOperation != null -> "正在处理存档，请稍候"
    detailOperation?.startsWith("start:") == true ||
        cloudPlayState is CloudPlayState.PreparingAccount ||
        cloudPlayState is CloudPlayState.LoggingIn ||
        cloudPlayState is CloudPlayState.Queueing ||
        cloudPlayState is CloudPlayState.QueueReady ||
        cloudPlayState is CloudPlayState.Launching ||
        cloudPlayState is CloudPlayState.Playing -> "游戏运行或排队期间不能操作存档"
    saveSyncSecondsRemaining > 0 -> "游戏存档正在同步，约 $saveSyncSecondsRemaining 秒后可操作"
    else -> null
}
