/*
 * VIP and SVIP both grant VIP access; only SVIP grants SVIP access.
 */
package rpc.dw.android.data

enum class MembershipTier {
    NONE,
    VIP,
    SVIP;

    val hasSvipAccess: Boolean
        get() = this == SVIP

    val hasVipAccess: Boolean
        get() = this != NONE
}
