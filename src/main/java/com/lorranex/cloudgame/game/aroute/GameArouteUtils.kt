package com.lorranex.cloudgame.game.aroute

import android.app.Activity
import com.lorranex.cloudgame.common.aroute.ComArouteActivityUtils

/**
 * Routes from the game screen into the host app's modules: the login screen after a token or
 * account error, the tasks screen after a failed time exchange. App config "0" is the jiaozhi
 * host, every other config the jiaozi host.
 */
object GameArouteUtils {
    private const val ROUTE_LOGIN = "/multi/main/login/showLogin"
    private const val ROUTE_TASKS = "/multi/main/tasks/showTasks"

    fun startLoginActivity(activity: Activity, appConfig: String?) {
        if ("0" == appConfig) {
            ComArouteActivityUtils.startActivityToModuleJiaoZhiLogin(activity, ROUTE_LOGIN)
        } else {
            ComArouteActivityUtils.startActivityToModuleJiaoZiLogin(activity, ROUTE_LOGIN)
        }
    }

    fun startTasksActivity(activity: Activity) {
        ComArouteActivityUtils.startActivityToModuleJiaoZiTask(activity, ROUTE_TASKS)
    }
}
