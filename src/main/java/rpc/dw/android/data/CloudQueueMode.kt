/*
 * Maps each queue mode to the integer queue type passed to the SDK.
 */
package rpc.dw.android.data

/**
 * SDK 支持的排队模式。
 */
enum class CloudQueueMode(val sdkQueueType: Int) {
    NORMAL(-1),
    ACCELERATED(8)
}
