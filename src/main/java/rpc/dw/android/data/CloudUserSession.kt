/*
 * Bundles the user ID, token and name with a tier, and both access flags read that tier on every
 * access.
 */
package rpc.dw.android.data

/** 云端用户会话：用户与会员状态。 */
data class CloudUserSession(
    val userId: Long,
    val token: String,
    val username: String,
    val membershipTier: MembershipTier
) {
    val isSvip: Boolean
        get() = membershipTier.hasSvipAccess
    val isVip: Boolean
        get() = membershipTier.hasVipAccess
}
