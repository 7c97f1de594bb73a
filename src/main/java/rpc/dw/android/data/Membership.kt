/*
 * Derives a membership tier from user JSON and decides whether a game may start for a given tier
 * and balance. Also picks the better of two cover or icon URLs by keyword score, and deduplicates
 * games by reusing the entity merge.
 */
package rpc.dw.android.data

import org.json.JSONObject

import rpc.dw.android.model.Game

/**
 * Merging into an empty list folds duplicate ids together by mergeGameEntities' rules.
 */
internal fun List<Game>.distinctByIdPreservingSvipAccess(): List<Game> =
    mergeGameEntities(emptyList(), this)

internal fun evaluateStartEligibility(
    isSvipOnlyGame: Boolean,
    membershipTier: MembershipTier,
    availableBalance: Double,
    freeStartEnabled: Boolean
): StartEligibility = when {
    // This check comes first, so an SVIP-only game reports REQUIRES_SVIP even when the balance is
    // also empty.
    isSvipOnlyGame && !membershipTier.hasSvipAccess -> StartEligibility.REQUIRES_SVIP
    // Written as !(balance > 0.0), so a NaN balance also counts as none.
    !freeStartEnabled && !membershipTier.hasVipAccess && !(availableBalance > 0.0) ->
        StartEligibility.INSUFFICIENT_TIME
    else -> StartEligibility.ELIGIBLE
}

/**
 * Keeps the highest of vip_type and each active item's type. An item's type is its first positive
 * key, defaulting to 1. Example: vip_type 0 with an item {status: 1, level: 2} gives 2, which maps
 * to SVIP.
 */
internal fun membershipTierFromUser(user: JSONObject): MembershipTier {
    var vipType = user.optInt("vip_type", 0)
    val vipItems = user.optJSONArray("vip")
    if (vipItems != null) {
        for (index in 0 until vipItems.length()) {
            val item = vipItems.optJSONObject(index) ?: continue
            if (item.optInt("status", 0) == 1) {
                val type = sequenceOf("vip_type", "type", "level")
                    .map { key -> item.optInt(key, 0) }
                    .firstOrNull { it > 0 }
                    ?: 1
                vipType = maxOf(vipType, type)
            }
        }
    }
    return membershipTierFromVipType(vipType)
}

internal fun membershipTierFromVipType(vipType: Int): MembershipTier = when {
    vipType >= 2 -> MembershipTier.SVIP
    vipType == 1 -> MembershipTier.VIP
    else -> MembershipTier.NONE
}

internal fun preferredCoverUrl(first: String?, second: String?): String? {
    fun score(url: String?): Int = when {
        url.isNullOrBlank() -> 0
        url.contains("game_cover") -> 3
        url.contains("game_logo") -> 1
        else -> 2
    }
    // A tie goes to the non-blank second URL. Example: two plain URLs both score 2, so second is
    // chosen.
    return if (score(second) >= score(first) && !second.isNullOrBlank()) second else first
}

internal fun preferredIconUrl(first: String?, second: String?): String? {
    fun score(url: String?): Int = when {
        url.isNullOrBlank() -> 0
        url.contains("game_logo") -> 3
        url.contains("game_cover") -> 1
        else -> 2
    }
    // Same as the cover choice, with the keyword scores swapped so logo URLs win.
    return if (score(second) >= score(first) && !second.isNullOrBlank()) second else first
}
