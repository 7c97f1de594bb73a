/*
 * One card image. The adapter loads url only when type is "1".
 */
package com.lorranex.cloudgame.gamequeue.spcard.mode

class GameQueueSPImageModel {
    var type: String = ""
    var url: String = ""
}
