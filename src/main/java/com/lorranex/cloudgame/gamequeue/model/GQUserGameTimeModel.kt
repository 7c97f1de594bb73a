/*
 * Holds a user's game-time data, which extends BaseModelEntry: balances kept as strings, an
 * optional list of per-game PlayTime entries and an optional Reminder carrying popup text.
 */
package com.lorranex.cloudgame.gamequeue.model

import com.lorranex.cloudgame.common.base.BaseModelEntry

import java.util.ArrayList

class GQUserGameTimeModel : BaseModelEntry() {
    //余额
    var balance: String = ""

    var today_balance: String = ""

    //永久免排队时长
    var forever_balance: String = ""

    /**
     * Stays null until assigned; each entry carries its own game_id.
     */
    var play_time: ArrayList<PlayTime>? = null

    //添购时间弹窗文案
    var reminder: Reminder? = null

    class PlayTime {
        var game_id: Long = 0L
        var is_forever_no_queue_time: Int = 0 //是否永久免排队时间
        var no_queue_time: Int = 0
        var play_time: Int = 0 //对应game_id下可用的免费时长
        var game_name: String = ""
        var image: String = ""
        /**
         * Like the other Int fields here, this defaults to 0 when unset.
         */
        var is_forver_play_time: Int = 0
    }

    class Reminder {
        var message: String = ""
        var category: Int = 0

        var sub_message: String = ""
        var time_left: String = ""
    }
}
