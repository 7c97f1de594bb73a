/*
 * Hosts the Compose UI and an app-update dialog, and ties third-party login, cloud-play and
 * analytics providers to this activity's lifecycle once privacy consent is given.
 * providersAttached records whether the providers are attached, so attach and detach stay paired.
 * While the activity is started, a coroutine watches the store's consent state: on acceptance it
 * starts the one-time update check and attaches the providers, and on withdrawal it detaches them.
 * Lifecycle callbacks forward start, resume, pause, new intents and activity results to the update
 * coordinator, the store and the login provider.
 */
package rpc.dw.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import rpc.dw.android.data.AuthProviderSdk
import rpc.dw.android.data.CloudPlaySdk
import rpc.dw.android.data.MainStore
import rpc.dw.android.data.PrivacyConsent
import rpc.dw.android.data.UmengAnalytics
import rpc.dw.android.model.UiAction
import rpc.dw.android.ui.theme.HamsterTheme
import rpc.dw.android.update.AppUpdateCoordinator
import rpc.dw.android.update.AppUpdateDialog
import rpc.hamster.android.ui.HamsterApp

class MainActivity : ComponentActivity() {
    private val store: MainStore by viewModels()
    /**
     * Set when the login provider is attached and cleared in detachProviders; it keeps each of
     * them from running twice.
     */
    private var providersAttached = false
    private lateinit var appUpdateCoordinator: AppUpdateCoordinator
    /**
     * The flow collection restarts on every start, so this limits checkForUpdate to once per
     * activity instance.
     */
    private var updateCheckStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appUpdateCoordinator = AppUpdateCoordinator(this)
        // When consent was given in an earlier session, the login provider is attached before the
        // UI is set up.
        if (PrivacyConsent.isAccepted(this)) {
            AuthProviderSdk.attachActivity(this)
            providersAttached = true
        }
        enableEdgeToEdge()
        setContent {
            HamsterTheme {
                HamsterApp(store = store)
                val updateState by appUpdateCoordinator.state.collectAsStateWithLifecycle()
                AppUpdateDialog(
                    state = updateState,
                    onAccept = appUpdateCoordinator::acceptUpdate,
                    onDismissOptional = appUpdateCoordinator::dismissOptionalUpdate,
                    onCancelOptionalDownload = appUpdateCoordinator::cancelOptionalDownload,
                    onOpenInstallPermissionSettings = appUpdateCoordinator::openInstallPermissionSettings,
                    onRetry = appUpdateCoordinator::retry,
                    onInstall = appUpdateCoordinator::install,
                )
            }
        }
        // While started, follow privacy consent changes to start or stop the providers.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Because the pair passes through distinctUntilChanged, the collector runs only
                // when consent or the analytics choice changes, plus once each time the STARTED
                // block restarts. The analytics flag is unused below, but a change to it re-runs
                // attachProvidersIfAllowed, which reapplies the analytics choice.
                store.state
                    .map { state -> !state.showInitialPrivacyConsent to state.analyticsEnabled }
                    .distinctUntilChanged()
                    .collect { (consentAccepted, _) ->
                        if (consentAccepted) {
                            if (!updateCheckStarted) {
                                updateCheckStarted = true
                                appUpdateCoordinator.checkForUpdate()
                            }
                            // Skips attaching if the activity is no longer started when the value
                            // arrives.
                            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                attachProvidersIfAllowed()
                            }
                        } else {
                            detachProviders()
                        }
                    }
            }
        }
    }

    override fun onDestroy() {
        appUpdateCoordinator.close()
        // Also detaches providers that onCreate attached if the activity is destroyed without
        // passing through onStop.
        detachProviders()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        appUpdateCoordinator.onResume()
        store.consumePendingAuthProviderEvent()
        if (PrivacyConsent.isAccepted(this)) AuthProviderSdk.onHostResumed()
    }

    override fun onPause() {
        if (PrivacyConsent.isAccepted(this)) {
            AuthProviderSdk.onHostPaused(this)
        }
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        store.consumePendingAuthProviderEvent()
    }

    override fun onStart() {
        super.onStart()
        appUpdateCoordinator.onStart()
        store.dispatch(UiAction.RefreshCatalogIfStale)
    }

    override fun onStop() {
        // On the next start, repeatOnLifecycle collects the state again and re-attaches the
        // providers if consent still holds.
        detachProviders()
        super.onStop()
    }

    private fun attachProvidersIfAllowed() {
        if (!PrivacyConsent.isAccepted(this)) return
        if (PrivacyConsent.isAnalyticsAccepted(this)) {
            UmengAnalytics.startAfterConsent(this)
        } else {
            UmengAnalytics.onConsentWithdrawn(this)
        }
        if (!providersAttached) {
            AuthProviderSdk.attachActivity(this)
            providersAttached = true
        }
        // If initialize returns true, the activity is recreated and the new instance does the
        // attaching. Otherwise cloud-play is attached here, and any login event that arrived in
        // the meantime is handed to the store.
        if (CloudPlaySdk.initialize(application)) {
            recreate()
        } else if (providersAttached) {
            CloudPlaySdk.attachActivity(this)
            store.consumePendingAuthProviderEvent()
        }
    }

    private fun detachProviders() {
        if (!providersAttached) return
        UmengAnalytics.stopForeground(this)
        CloudPlaySdk.detachActivity(this)
        AuthProviderSdk.detachActivity(this)
        providersAttached = false
    }

    @Deprecated("QQ SDK still uses the legacy activity-result callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results reach the login provider only with consent. Results it does not handle fall
        // through to the default handling.
        if (!PrivacyConsent.isAccepted(this) ||
            !AuthProviderSdk.handleActivityResult(requestCode, resultCode, data)
        ) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
