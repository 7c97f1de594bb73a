package com.lorranex.cloudgame.gamequeue.net.model

/**
 * One entry of the queue config's "remind" list; the client keeps it with the stored config and
 * reads none of its fields.
 */
class GameQueueSpeedRemind
