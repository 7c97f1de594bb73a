/*
 * Plain holder for an input string and a length that is set separately from it.
 */
package com.lorranex.cloudgame.handler.utils

class HandlerGameInputCodeInfo {
    // 当前输入内容长度
    var contentSize = 0
    // 当前输入内容
    var content = ""
}
