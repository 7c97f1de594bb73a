/*
 * Signed-in user's identity, contact details, membership tier and login method.
 */
package rpc.dw.android.data

data class AuthProfile(
    val userId: Long,
    val username: String,
    val nickname: String,
    val mobile: String?,
    val avatarUrl: String?,
    val membershipTier: MembershipTier,
    val method: LoginMethod
) {

    /**
     * Computed from membershipTier on each access, so it always matches the tier.
     */
    val isVip: Boolean
        get() = membershipTier.hasVipAccess

    val isSvip: Boolean
        get() = membershipTier.hasSvipAccess

}
