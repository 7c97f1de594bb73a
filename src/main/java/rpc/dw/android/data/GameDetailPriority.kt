/*
 * Two levels of urgency for fetching game details.
 */
package rpc.dw.android.data

enum class GameDetailPriority { PREFETCH, INTERACTIVE }
