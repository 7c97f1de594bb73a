/*
 * Lists the three results of a start check: ELIGIBLE, REQUIRES_SVIP and INSUFFICIENT_TIME.
 */
package rpc.dw.android.data

enum class StartEligibility {
    ELIGIBLE,
    REQUIRES_SVIP,
    INSUFFICIENT_TIME,
}
