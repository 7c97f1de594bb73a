/*
 * Response type whose data holds a list of GameFeedbackLabelModel entries, null until set.
 */
package com.lorranex.cloudgame.game.model

import com.lorranex.cloudgame.common.network.response.ComBaseResponse

class GameFeedbackLabelResponse : ComBaseResponse() {
    var data: List<GameFeedbackLabelModel>? = null
}
