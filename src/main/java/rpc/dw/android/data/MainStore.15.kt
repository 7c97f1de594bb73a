package rpc.dw.android.data

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import rpc.dw.android.model.AppRoute
import rpc.dw.android.model.AppState
import rpc.dw.android.model.AuthEntryMode

class MainStore(application: Application) : AndroidViewModel(application) {
    private var authJob: Job? = null
    private var networkRecoveryJob: Job? = null

    private val application = getApplication<Application>()
    private val repository = CloudGameRepository()
    private val networkMonitor = NetworkMonitor(this.application)
    private val authRepository = AuthRepository()
    private val mutableState = MutableStateFlow(AppState())
    private val state: StateFlow<AppState> = mutableState
    private val authRequests = RequestGeneration()

    private fun sendAccountDeletionCode() {
        // A blank number counts as missing, so no SMS is sent.
        val mobile = mutableState.value.authProfile?.mobile?.takeIf(String::isNotBlank)
        if (mobile == null) {
            mutableState.update {
                it.copy(accountDeletionMessage = "当前账号无需短信验证，请直接确认注销")
            }
            return
        }
        // Prevents a second send while one is still in flight.
        if (mutableState.value.accountDeletionLoading) {
            return
        }
        mutableState.update {
            it.copy(
                accountDeletionLoading = true,
                accountDeletionMessage = null
            )
        }
        viewModelScope.launch {
            runCatching {
                authRepository.sendSmsCode(mobile)
            }.onSuccess {
                // Only the first three and last four digits of the number are shown.
                mutableState.update {
                    it.copy(
                        accountDeletionLoading = false,
                        accountDeletionMessage = "验证码已发送至 ${mobile.take(3)}****${mobile.takeLast(4)}"
                    )
                }
            }.onFailure { throwable ->
                mutableState.update {
                    it.copy(
                        accountDeletionLoading = false,
                        accountDeletionMessage = throwable.message ?: "验证码发送失败"
                    )
                }
            }
        }
    }

    private fun sendSmsCode() {
        val value = mutableState.value
        if (!ensureAgreement(value)) return
        val phone = value.authPhone
        if (!isValidPhone(phone)) {
            mutableState.update { it.copy(errorMessage = "请输入正确的 11 位手机号") }
            return
        }
        // Checked after validation, so an invalid number still shows its error during a cooldown
        // or a pending send.
        if (mutableState.value.smsCooldownSeconds > 0 || mutableState.value.authLoading) return

        invalidateAuthentication()
        // Read after invalidateAuthentication, so this job holds the generation that later checks
        // compare against.
        val current = authRequests.current()
        authJob = viewModelScope.launch {
            mutableState.update { it.copy(authLoading = true, errorMessage = null) }
            runCatching {
                authRepository.sendSmsCode(phone)
            }.onSuccess {
                // Drops results from an older attempt, so a stale reply can't clear the loading
                // flag or start a cooldown for a newer request.
                if (!isCurrentAuthRequest(current)) return@onSuccess
                mutableState.update {
                    it.copy(authLoading = false, smsCooldownSeconds = 60)
                }
                startSmsCooldown()
            }.onFailure { throwable ->
                rethrowIfParentCancelled(throwable)
                if (!isCurrentAuthRequest(current)) return@onFailure
                mutableState.update {
                    it.copy(
                        authLoading = false,
                        errorMessage = throwable.message ?: "验证码发送失败"
                    )
                }
            }
        }
    }

    private fun sessionStillActive(expected: CloudUserSession): Boolean {
        val current = authRepository.currentSession() ?: return false
        // A session matches only when both user id and token are equal; no session means false.
        return current.userId == expected.userId && current.token == expected.token
    }

    private fun showAuthToast(message: String) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show()
    }

    private fun startExternalLogin(start: () -> Unit) {
        val value = mutableState.value
        if (!ensureAgreement(value) || value.authLoading) return
        invalidateAuthentication()
        // Any pending one-key login is cancelled before the external flow starts.
        AuthProviderSdk.cancelOneKeyLogin()
        mutableState.update { it.copy(authLoading = true, errorMessage = null) }
        start()
    }

    private fun startNetworkRecoveryPolling() {
        if (!privacyAccepted()) return
        // At most one polling job runs at a time.
        if (networkRecoveryJob?.isActive == true) return
        networkRecoveryJob = viewModelScope.launch {
            // The first refresh runs at once; after that it polls every 5000 ms until refresh
            // returns true or the scope is cancelled.
            while (isActive && !networkMonitor.refresh()) {
                delay(RecoveryPollIntervalMillis)
            }
        }
    }

    private fun startOneKeyLogin() {
        val value = mutableState.value
        // One-key login starts only from the login route, and never while another auth request is
        // loading.
        if (value.route != AppRoute.Login || value.authLoading) {
            return
        }
        invalidateAuthentication()
        val current = authRequests.current()
        mutableState.update {
            it.copy(authMode = AuthEntryMode.ONE_KEY, authLoading = true, errorMessage = null)
        }
        authJob = viewModelScope.launch {
            oneKeyLoginRequest(this@MainStore, current)
        }
    }

    private companion object {
        const val RecoveryPollIntervalMillis = 5000L
    }
}
