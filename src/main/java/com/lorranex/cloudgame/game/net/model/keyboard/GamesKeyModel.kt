/*
 * Holds fifteen nullable GamesKeyDetailModel entries, one per named control: twelve use the btn_
 * prefix and three do not. Each entry starts null and stays null unless assigned, so a reader must
 * check every entry before using its detail, and code that picks entries by the btn_ prefix will
 * skip the last three.
 */
package com.lorranex.cloudgame.game.net.model.keyboard

import com.lorranex.cloudgame.common.base.BaseModelEntry

class GamesKeyModel : BaseModelEntry() {
    var btn_B: GamesKeyDetailModel? = null
    var btn_A: GamesKeyDetailModel? = null
    var btn_LT: GamesKeyDetailModel? = null
    var btn_X: GamesKeyDetailModel? = null
    var btn_Y: GamesKeyDetailModel? = null
    var btn_START: GamesKeyDetailModel? = null
    var btn_BACK: GamesKeyDetailModel? = null
    var btn_LB: GamesKeyDetailModel? = null
    var btn_RT: GamesKeyDetailModel? = null
    var btn_RB: GamesKeyDetailModel? = null
    var btn_LS: GamesKeyDetailModel? = null
    var btn_RS: GamesKeyDetailModel? = null
    var buttonRightYaogan: GamesKeyDetailModel? = null
    var buttonYaogan: GamesKeyDetailModel? = null
    var btnShiZi: GamesKeyDetailModel? = null
}
