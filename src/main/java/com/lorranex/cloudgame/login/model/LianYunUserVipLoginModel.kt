/*
 * One VIP entry; the integers default to -1 and expire_time to an empty string.
 */
package com.lorranex.cloudgame.login.model

class LianYunUserVipLoginModel {
    var vip_type = -1
    var expire_time = ""
    var status = -1
}
