/*
 * Holds the point balance and the balance at expiry, both as strings.
 */
package com.lorranex.cloudgame.gamequeue.net.productmodel

class GameQueueProductPoint {
    // 曲奇数值
    var balance = "0"
    // 用户到期时的曲奇
    var balance_month_expire = "0"
}
