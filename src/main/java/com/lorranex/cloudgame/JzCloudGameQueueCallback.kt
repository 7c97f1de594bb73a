package com.lorranex.cloudgame

/**
 * 游戏排队相关的回调接口
 */
interface JzCloudGameQueueCallback {
    /**
     * 排队成功，并告知实际等待时长。
     * @param waitDuration 实际等待时长。
     */
    fun onQueueSuccess(waitDuration: Long)

    /**
     * 排队过程中或结束后，提供当前位置
     * @param currentPosition 用户当前所在的排队位置（例如：第5名）。
     */
    fun onQueuePositionUpdate(currentPosition: Int)

    /**
     * 用户主动取消了排队。
     */
    fun onQueueCancelled()

    /**
     * 获得云游戏权益时回调,一般业务形态下，点击获取权益后游戏会重新进入排队
     */
    fun onGetPremiumClick()

    /**
     * 由于系统或网络原因导致排队失败，如超时、服务异常等。
     * @param errorCode 错误码。
     * @param errorMsg 详细的错误信息。
     */
    fun onQueueFailed(errorCode: Int, errorMsg: String)

    /**
    * 由于其他遗留进程使用云游戏，需要重新排队进入
    */
    fun onReQueue()

    /**
     * 排队成功，需要进入游戏的时候，进行回调
     */
    fun enterGame()
}
