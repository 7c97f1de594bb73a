/*
 * Holds the user fields returned by third-party login, including the vip entry list. Fields left
 * unset keep their defaults: 0 or 2 for the integer fields, an empty string for create_time and
 * null for the rest.
 */
package com.lorranex.cloudgame.login.model

import com.lorranex.cloudgame.common.base.BaseModelEntry

class LianYunUserLoginModel: BaseModelEntry() {
    var id: Long? = null
    var avatar: String? = null
    var nickname: String? = null
    var username: String? = null
    var vip: List<LianYunUserVipLoginModel>? = null
    var vip_type = 0
    var gender: String? = null
    var mobile: String? = null
    var is_shield = 0
    var is_real_name = 2
    var teenager = 2
    var token: String? = null
    var create_time = ""

}
