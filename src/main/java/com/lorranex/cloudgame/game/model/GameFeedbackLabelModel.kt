package com.lorranex.cloudgame.game.model

/**
 * One feedback label of GET /api/v1/client/feedback; isChecked is the settings page's selection.
 */
class GameFeedbackLabelModel {
    var isChecked = false
    var status = ""
    var type = ""
    var title = ""
}
