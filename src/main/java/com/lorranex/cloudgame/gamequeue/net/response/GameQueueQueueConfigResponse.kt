/*
 * Response wrapper on ComBaseResponse whose data holds the queue configuration model, null by
 * default.
 */
package com.lorranex.cloudgame.gamequeue.net.response

import com.lorranex.cloudgame.common.network.response.ComBaseResponse
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueConfigModel

class GameQueueQueueConfigResponse : ComBaseResponse() {
    // 游戏排队对象上游的排队配置
    var data: GameQueueConfigModel? = null
}
