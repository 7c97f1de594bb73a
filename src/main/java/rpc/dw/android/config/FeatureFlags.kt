/*
 * Compile-time switches that turn optional app features on or off.
 */
package rpc.dw.android.config

object FeatureFlags {
    const val REVIEWS_ENABLED = false
    const val SVIP_GAMES_ENABLED = false
    const val MEMBERSHIP_ENABLED = false
    const val ONE_KEY_LOGIN_ENABLED = true
}
