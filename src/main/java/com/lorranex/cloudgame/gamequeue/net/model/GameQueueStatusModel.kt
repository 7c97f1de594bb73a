/*
 * Wraps a queue status reply's profile, which stays null until set.
 */
package com.lorranex.cloudgame.gamequeue.net.model

class GameQueueStatusModel {
    var profile: GameQueueStatusProfileModle? = null
}
