/*
 * Host callbacks for a game session: reload countdown in seconds, game over, exit, loading outcome
 * and shop display.
 */
package com.lorranex.cloudgame

import android.app.Activity

interface JzCloudGameCallback {
    // 返回重新进入游戏倒计时  单位s
    fun onGameTimeBack(seconds: Int)

    // 游戏结束
    fun onGameOver(overCode: Int)

    //游戏退出但是服务没停止
    fun onGameExit()

    // 游戏加载成功
    fun onGameLoadingSuccess()

    //显示商店
    fun onShowShop(gameActivity: Activity)

    //游戏加载失败
    fun onGameLoadingFailed(errorMsg: String)
}
