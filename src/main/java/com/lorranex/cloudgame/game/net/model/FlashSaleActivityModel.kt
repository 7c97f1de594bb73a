/*
 * Holds one flash-sale entry: product, amount, timing, position, colour and images. Only images
 * starts null; every other field has a non-null default.
 */
package com.lorranex.cloudgame.game.net.model

import java.util.ArrayList

/**
 * FlashSaleActivityModel
 *
 * 秒杀活动模型
 */
class FlashSaleActivityModel {
    /**
     * A val with an empty default, so no Kotlin code can assign it after construction.
     */
    val product_name = ""

    /**
     * 商品id
     */
    var product_id = 0
        /**
         * The setter is private and this class never writes it, so outside code can only read it.
         */
        private set

    /**
     * 延迟时间
     */
    var delay = 10L

    /**
     * 剩余时间
     */
    var remaining_time = 100L

    /**
     * id
     */
    var id = 0
        private set

    /**
     * 金额
     */
    var amount = .0
        private set

    /**
     * 位置
     */
    var position = 0
        private set

    /**
     * 颜色
     */
    var color = ""

    /**
     * 图片
     */
    var images: ArrayList<Images>? = null
}
