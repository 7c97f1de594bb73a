/*
 * Models a cloud play session as sealed states, from idle through login and queueing to playing,
 * cancellation, end or failure.
 */
package rpc.dw.android.model

sealed interface CloudPlayState {
    data object Idle : CloudPlayState

    data object PreparingAccount : CloudPlayState

    data object LoggingIn : CloudPlayState

    data class QueueReady(val waitDurationMs: Long) : CloudPlayState

    /**
     * Position defaults to null, so queueing can be reported without a known place.
     */
    data class Queueing(val position: Int? = null) : CloudPlayState

    data object Launching : CloudPlayState

    data object Playing : CloudPlayState

    data object Cancelled : CloudPlayState

    data class Ended(val code: Int? = null) : CloudPlayState

    data class Failed(val message: String, val code: Int? = null) : CloudPlayState
}
