/*
 * Builds the state to show after an external login has been verified. It returns null while the
 * initial privacy consent is still showing, or when a session exists and the route is not Login.
 */
package rpc.dw.android.data

import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode

internal fun AppState.recoverVerifiedExternalLogin(hasSession: Boolean, navigation: LoginNavigationContext? = null): AppState? {
    if (showInitialPrivacyConsent) return null
    if (route != AppRoute.Login && hasSession) return null
    // && binds tighter than ||. The current state is kept when already on Login with a return
    // route, or when no navigation is given; otherwise navigation.restore supplies it.
    val restored = if (route == AppRoute.Login && loginReturnRoute != null || navigation == null) {
        this
    } else {
        navigation.restore(this)
    }
    // Falls back to loginDestination() of the original state when the restored one has no return
    // route.
    val returnDestination = restored.loginReturnRoute ?: loginDestination()
    // Resume on the login screen with the phone fallback entry.
    return restored.copy(
        route = AppRoute.Login,
        loginReturnRoute = returnDestination,
        authEntryMode = AuthEntryMode.PHONE_FALLBACK,
    )
}

internal fun AppState.recoverVerifiedWechatLogin(hasSession: Boolean, navigation: LoginNavigationContext? = null): AppState? =
    recoverVerifiedExternalLogin(hasSession, navigation)
