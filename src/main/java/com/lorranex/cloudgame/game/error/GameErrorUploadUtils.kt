/*
 * Holds human-readable Chinese reason strings as top-level values, one for each kind of game exit
 * or game error.
 */
package com.lorranex.cloudgame.game.error

val GAME_EXIT_FROM_USER = "用户主动退出事件"

val GAME_EXIT_CONNECT_GS_ERROR = "GS 连接异常"

val GAME_EXIT_JNI_START_GAME_ERROR = "Jni start 游戏错误"

val GAME_EXIT_INIT_GAME_DATA_ERROR = "游戏初始化错误"

val GAME_EXIT_GAME_PARAMS_ERROR = "游戏信息获取错误"

val GAME_EXIT_WENSOCKET_MESSAGE = "socket 事件定调错误"

val GAME_EXIT_MESSAGE_FORM_C = "MsgFromC 错误"
