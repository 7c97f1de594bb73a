/*
 * Mutable settings for one on-screen control: its position, size, opacity, visibility, action and
 * key codes, plus default copies of the layout values.
 */
package com.lorranex.cloudgame.handler.model

class HandlerButtonDataParams {
    var name: String?=null

    var height: Int = 0

    var width: Int = 0

    var positionX: Int = 0

    var type: Int = 0

    var positionY: Int = 0

    var alpha: Float = 1.0f

    var action: String? = null

    var angle: Float = 0f

    var actionType = 1

    var style = 1

    var isNewButton = 0

    var visible: Int = 0

    // 默认X
    var defaultPositionX: Int = 0

    var defaultPositionY: Int = 0

    var defaultHeight: Int = 0

    var defaultWidth: Int = 0

    /**
     * Starts at 0f, unlike alpha's 1.0f, so the two differ until one is assigned.
     */
    var defaultAlpha: Float=0f

    var defaultVisible: Int = 0

    var keyCode: IntArray?=null
}
