/*
 * State lives in two places: fields that attachActivity fills, and one preferences file for
 * whatever must outlive the process. QQ runs from startQq through the host's handleActivityResult
 * to a QqLoginListener, which claims the stored attempt and then emits. WeChat runs from
 * startWechat to handleWechatResponse in WeChat's entry activity, then to the host's
 * consumePendingWechatEvent, and then to onHostResumed. One-key login runs from startOneKeyLogin
 * through the number prefetch and the token, and ends in finishOneKeyLogin or cancelOneKeyLogin.
 * Late callbacks are filtered by an attempt id, a request state or a request counter.
 */
package rpc.dw.android.data

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.UnifyUiConfig
import com.netease.nis.quicklogin.listener.ClickEventListener
import com.netease.nis.quicklogin.listener.LoginListener
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject
import rpc.dw.android.R

/**
 * The sign-in SDKs (QQ, WeChat, NetEase one-key login) behind one object. They are set up when an
 * activity is attached, which the host does only after privacy consent. QQ and one-key results come
 * on [events]; WeChat's arrive in wxapi.WXEntryActivity and wait for [consumePendingWechatEvent]. A QQ
 * attempt and a WeChat request are stored with their navigation, so a result still finds them after
 * the process was restarted.
 */
internal object AuthProviderSdk {
    /**
     * Every key below lives in this one file, always opened through the application context, so
     * all callers share it.
     */
    private const val PREFERENCES = "auth_providers"
    private const val KEY_QQ_ATTEMPT = "qq_attempt"
    private const val KEY_QQ_STARTED_AT = "qq_started_at"
    private const val KEY_QQ_NAVIGATION = "qq_navigation"
    private const val KEY_WECHAT_STATE = "wechat_state"
    private const val KEY_WECHAT_NAVIGATION = "wechat_navigation"
    private const val KEY_WECHAT_RESULT_STATE = "wechat_result_state"
    private const val KEY_WECHAT_RESULT_ERROR = "wechat_result_error"
    private const val KEY_WECHAT_RESULT_CODE = "wechat_result_code"
    private const val KEY_WECHAT_RESULT_MESSAGE = "wechat_result_message"

    /**
     * No replay: with no collector tryEmit drops the value, and it returns false once the 16 extra
     * slots are full because of slow collectors. WeChat answers go to preferences instead of this
     * flow.
     */
    private val mutableEvents = MutableSharedFlow<AuthProviderEvent>(extraBufferCapacity = 16)
    val events: Flow<AuthProviderEvent> = mutableEvents

    /**
     * Weak, so a destroyed activity can be collected; attachActivity replaces it and
     * detachActivity clears it.
     */
    private var activity = WeakReference<Activity>(null)
    private var appContext: Context? = null
    private var tencent: Tencent? = null
    private var wechatApi: IWXAPI? = null
    private var qqListener: QqLoginListener? = null
    /**
     * Set by onHostPaused for the attached activity, then read and reset once by onHostResumed.
     */
    private var hostPaused = false
    /**
     * Incremented on each start and each cancel, while a callback keeps the value taken at its
     * start. Example: a start takes 3 and a cancel makes the counter 4, so a late callback still
     * carrying 3 no longer matches.
     */
    private var oneKeyRequest = 0
    /**
     * True from a passed network check until an error, a cancel or finishOneKeyLogin.
     */
    private var oneKeyRunning = false

    /**
     * Needed before any start method: until then appContext, tencent and wechatApi are null, and
     * each start only emits a failure. A second call replaces every SDK handle.
     */
    fun attachActivity(activity: Activity) {
        val context = activity.applicationContext
        this.activity = WeakReference(activity)
        appContext = context
        tencent = Tencent.createInstance(context.getString(R.string.qq_app_id), context)
        val wechatAppId = context.getString(R.string.wechat_app_id)
        wechatApi = WXAPIFactory.createWXAPI(context, wechatAppId).also { it.registerApp(wechatAppId) }
        QuickLogin.getInstance().init(context, context.getString(R.string.netease_quick_login_business_id))
    }

    fun detachActivity(activity: Activity) {
        // Another activity may have been attached since; because the check is by identity, that
        // activity's reference is kept.
        if (this.activity.get() === activity) this.activity.clear()
    }

    fun onHostPaused(activity: Activity) {
        if (this.activity.get() === activity) hostPaused = true
    }

    /**
     * Runs after the host consumed a pending WeChat result. A WeChat request still open when the host
     * comes back from a pause means the user left WeChat without answering.
     */
    fun onHostResumed() {
        val context = appContext ?: return
        // Acts at most once per pause; a resume without an earlier onHostPaused does nothing.
        if (!hostPaused) return
        hostPaused = false
        val preferences = preferences(context)
        // An open request with no stored answer counts as cancelled. If an answer arrived but was
        // not consumed yet, the request is left for consumePendingWechatEvent.
        if (preferences.contains(KEY_WECHAT_STATE) && !preferences.contains(KEY_WECHAT_RESULT_ERROR)) {
            cancelWechatLogin(context)
            mutableEvents.tryEmit(AuthProviderEvent.Cancelled)
        }
    }

    /** True when the result was QQ's sign-in; the host passes other results on. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes return false so the host can handle them.
        if (requestCode != Constants.REQUEST_LOGIN) return false
        val context = appContext ?: return false
        // After a restart no listener is left; the stored attempt decides whether the result counts.
        val listener = qqListener ?: QqLoginListener(preferences(context).getString(KEY_QQ_ATTEMPT, null).orEmpty())
        // Cleared before dispatch so each listener handles one result; a repeated result goes
        // through a new listener and the stored attempt.
        qqListener = null
        return Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }

    @SuppressLint("ApplySharedPref")
    fun startQq(navigation: LoginNavigationContext) {
        val host = activity.get()
        val sdk = tencent
        // Without an attached activity or SDK nothing is stored, and the failure goes out with the
        // given navigation.
        if (host == null || sdk == null) {
            mutableEvents.tryEmit(AuthProviderEvent.QqFailed("QQ 登录暂不可用，请稍后重试", navigation))
            return
        }
        // A new id for each attempt, so a listener from an older attempt no longer matches the
        // stored one.
        val attemptId = UUID.randomUUID().toString()
        // commit writes synchronously, so the attempt is on disk before the QQ screen opens and
        // survives the process being killed behind it.
        preferences(host).edit()
            .putString(KEY_QQ_ATTEMPT, attemptId)
            .putLong(KEY_QQ_STARTED_AT, System.currentTimeMillis())
            .putString(KEY_QQ_NAVIGATION, navigation.encode())
            .commit()
        val listener = QqLoginListener(attemptId)
        qqListener = listener
        // The result returns through the host's activity result and handleActivityResult.
        sdk.login(host, "get_simple_userinfo", listener)
    }

    fun cancelQqLogin(context: Context) {
        // With both the listener and the stored attempt gone, no later callback can claim.
        qqListener = null
        clearQqAttempt(preferences(context))
    }

    /** [releaseSdk]: also drops the SDK, which comes back only when an activity is attached again. */
    fun logoutQq(context: Context, releaseSdk: Boolean = false) {
        tencent?.logout(context)
        // Until the next attachActivity, startQq then fails at once.
        if (releaseSdk) tencent = null
    }

    @SuppressLint("ApplySharedPref")
    fun startWechat(navigation: LoginNavigationContext) {
        val context = appContext
        val api = wechatApi
        if (context == null || api == null) {
            mutableEvents.tryEmit(AuthProviderEvent.Failed("微信登录暂不可用，请稍后重试"))
            return
        }
        // A random state that WeChat sends back with its answer; consumePendingWechatEvent
        // compares the two.
        val state = UUID.randomUUID().toString()
        preferences(context).edit()
            .putString(KEY_WECHAT_STATE, state)
            .putString(KEY_WECHAT_NAVIGATION, navigation.encode())
            .commit()
        val request = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            this.state = state
        }
        // When the request cannot be handed to WeChat, the open state is removed, so onHostResumed
        // will not report a cancel for it.
        if (!api.sendReq(request)) {
            cancelWechatLogin(context)
            mutableEvents.tryEmit(AuthProviderEvent.Failed("无法打开微信，请确认已安装微信后重试"))
        }
    }

    /** Keeps WeChat's answer, as wxapi.WXEntryActivity receives it, until the host consumes it. */
    @SuppressLint("ApplySharedPref")
    fun handleWechatResponse(context: Context, response: BaseResp) {
        // Only SendAuth answers are stored; other response types are ignored.
        val auth = response as? SendAuth.Resp ?: return
        // Overwrites any earlier answer not yet consumed. The stored error key also marks that an
        // answer is waiting, and the state shows which request the answer belongs to.
        preferences(context).edit()
            .putString(KEY_WECHAT_RESULT_STATE, auth.state)
            .putInt(KEY_WECHAT_RESULT_ERROR, auth.errCode)
            .putString(KEY_WECHAT_RESULT_CODE, auth.code)
            .putString(KEY_WECHAT_RESULT_MESSAGE, auth.errStr)
            .commit()
    }

    /** WeChat's answer with the navigation stored at its start, once; null when none or not for the open request. */
    @SuppressLint("ApplySharedPref")
    fun consumePendingWechatEvent(context: Context): PendingWechatCallback? {
        val preferences = preferences(context)
        // No stored error key means no answer is waiting.
        if (!preferences.contains(KEY_WECHAT_RESULT_ERROR)) return null
        val expected = isExpectedWechatCallback(
            preferences.getString(KEY_WECHAT_STATE, null),
            preferences.getString(KEY_WECHAT_RESULT_STATE, null),
        )
        val error = preferences.getInt(KEY_WECHAT_RESULT_ERROR, BaseResp.ErrCode.ERR_OK)
        val code = preferences.getString(KEY_WECHAT_RESULT_CODE, null).orEmpty()
        val message = preferences.getString(KEY_WECHAT_RESULT_MESSAGE, null)
        val navigation = LoginNavigationContext.decode(preferences.getString(KEY_WECHAT_NAVIGATION, null))
        // The answer is removed even when it is rejected, so each answer is read at most once.
        preferences.edit().apply {
            remove(KEY_WECHAT_RESULT_STATE)
            remove(KEY_WECHAT_RESULT_ERROR)
            remove(KEY_WECHAT_RESULT_CODE)
            remove(KEY_WECHAT_RESULT_MESSAGE)
            // An answer to an older request leaves the open one waiting for its own.
            if (expected) {
                remove(KEY_WECHAT_STATE)
                remove(KEY_WECHAT_NAVIGATION)
            }
        }.commit()
        if (!expected) return null
        // ERR_OK gives the code, ERR_USER_CANCEL a cancel, and any other code a failure with
        // WeChat's message or a text that contains the code.
        val event = when (error) {
            BaseResp.ErrCode.ERR_OK -> AuthProviderEvent.WechatCode(code)
            BaseResp.ErrCode.ERR_USER_CANCEL -> AuthProviderEvent.Cancelled
            else -> AuthProviderEvent.Failed(message ?: "微信授权失败（$error），请重新授权")
        }
        return PendingWechatCallback(event, navigation)
    }

    @SuppressLint("ApplySharedPref")
    fun cancelWechatLogin(context: Context) {
        preferences(context).edit().remove(KEY_WECHAT_STATE).remove(KEY_WECHAT_NAVIGATION).commit()
    }

    fun startOneKeyLogin(serviceProtocol: String?, privacyPolicy: String?) {
        // The next number is taken before any check, so even a start that fails makes older
        // callbacks stale.
        val request = ++oneKeyRequest
        val host = activity.get()
        val context = appContext
        if (host == null || context == null) {
            oneKeyRunning = false
            // 0 is not the Wi-Fi-only result, so this gives the general message, and the user is
            // not notified.
            mutableEvents.tryEmit(AuthProviderEvent.OneKeyUnavailable(oneKeyUnavailableMessage(0), notifyUser = false))
            return
        }
        val quickLogin = QuickLogin.getInstance()
        // Only results 1 to 3 go on; 4 or any other value ends the attempt with its message.
        val network = quickLogin.checkNetWork(context)
        if (!isOneKeyNetworkAvailable(network)) {
            oneKeyRunning = false
            mutableEvents.tryEmit(AuthProviderEvent.OneKeyUnavailable(oneKeyUnavailableMessage(network)))
            return
        }
        oneKeyRunning = true
        // The page gets new loading views built on this host before the number is fetched.
        quickLogin.setUnifyUiConfig(oneKeyPageConfig(host, serviceProtocol, privacyPolicy))
        quickLogin.prefetchMobileNumber(object : QuickLoginPreMobileListener {
            override fun onGetMobileNumberSuccess(token: String, mobileNumber: String) {
                // Only a request that is still active asks for the token; the token listener keeps
                // the same request number.
                if (isActiveOneKeyPage(request, oneKeyRequest, oneKeyRunning)) quickLogin.onePass(OneKeyTokenListener(request))
            }

            override fun onGetMobileNumberError(token: String, message: String) {
                if (!isActiveOneKeyPage(request, oneKeyRequest, oneKeyRunning)) return
                oneKeyRunning = false
                mutableEvents.tryEmit(AuthProviderEvent.OneKeyUnavailable(message, notifyUser = false))
            }
        })
    }

    /** The user left: the page closes and whatever it still sends is ignored. */
    fun cancelOneKeyLogin() {
        // Makes every callback of the current request stale before the page closes.
        oneKeyRequest++
        oneKeyRunning = false
        QuickLogin.getInstance().quitActivity()
    }

    /** The login that the page's token started has ended, either way: the page closes. */
    fun finishOneKeyLogin() {
        // The counter is left as it is; only the running flag is cleared.
        oneKeyRunning = false
        QuickLogin.getInstance().quitActivity()
    }

    /** The page's login button shows the loading views while the checked agreement lets it go on. */
    @JvmStatic
    fun updateOneKeyLoadingState(textView: TextView, container: LinearLayout, type: Int, param: Int) {
        // Only login-button clicks count. param 1 shows the loading row and its text; any other
        // value hides the row and clears the text.
        if (type != ClickEventListener.LOGIN_BUTTON) return
        val loading = param == 1
        textView.text = if (loading) "正在登录…" else ""
        container.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The agreement dialog's confirm: checks the page's agreement box and taps its login button again. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun acceptAgreementAndContinue(textView: TextView, dialog: Dialog, button: Button, view: View) {
        (textView as? Checkable)?.isChecked = true
        // The box is checked only if the text view is Checkable. The dialog closes before the
        // button is tapped again, so the second tap reaches the page with the dialog gone.
        dialog.dismiss()
        button.performClick()
    }

    private fun oneKeyPageConfig(host: Activity, serviceProtocol: String?, privacyPolicy: String?): UnifyUiConfig {
        // The views are built on the host activity; the row starts hidden and goes to
        // AuthClickListener together with its text view.
        val loadingText = TextView(host)
        val loading = LinearLayout(host).apply {
            visibility = View.GONE
            addView(ProgressBar(host))
            addView(loadingText)
        }
        return UnifyUiConfig.Builder()
            .addProtocol("用户协议", serviceProtocol)
            .addProtocol("隐私政策", privacyPolicy)
            .addCustomView(loading)
            .setClickEventListener(AuthClickListener(loading, loadingText))
            .setLoginListener(object : LoginListener {
                // Shows the agreement dialog for the page's privacy text and login button.
                override fun onDisagreePrivacy(privacyView: TextView, loginButton: Button): Boolean {
                    showAgreementDialog(privacyView, loginButton)
                    return true
                }
            })
            .build()
    }

    private fun showAgreementDialog(privacyView: TextView, loginButton: Button) {
        val context = privacyView.context
        val dialog = Dialog(context)
        val accept = Button(context).apply { text = "同意并继续" }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Appends the privacy text from after its first use of the word that ends the prefix,
            // so that word is not repeated; if the word is absent, substringAfter returns the
            // whole text.
            addView(TextView(context).apply { text = "请阅读并同意" + privacyView.text.toString().substringAfter("同意") })
            addView(accept)
        })
        // The click goes through acceptAgreementAndContinue with this dialog and the page's login
        // button.
        accept.setOnClickListener { acceptAgreementAndContinue(privacyView, dialog, loginButton, it) }
        dialog.show()
    }

    private class OneKeyTokenListener(private val request: Int) : QuickLoginTokenListener {
        override fun onGetTokenSuccess(token: String, accessCode: String) {
            // Success leaves oneKeyRunning set: the page stays open until finishOneKeyLogin.
            if (isActiveOneKeyPage(request, oneKeyRequest, oneKeyRunning)) {
                mutableEvents.tryEmit(AuthProviderEvent.OneKeyToken(token, accessCode))
            }
        }

        override fun onCancelGetToken() {
            if (!isActiveOneKeyPage(request, oneKeyRequest, oneKeyRunning)) return
            // A cancel from the page ends the attempt here, without the counter increment that
            // cancelOneKeyLogin makes.
            oneKeyRunning = false
            mutableEvents.tryEmit(AuthProviderEvent.Cancelled)
        }
    }

    /** Bound to one QQ attempt: its result counts only while [QqLoginAttemptPolicy] accepts the attempt. */
    private class QqLoginListener(private val attemptId: String) : IUiListener {
        override fun onComplete(response: Any?) {
            // Each callback claims the attempt first; when the claim is refused it returns here
            // without emitting.
            val claimed = claimQqAttempt(attemptId) ?: return
            val json = response as? JSONObject
            // Missing keys or a response that is not JSON give empty strings, which lead to
            // QqFailed below.
            val openId = json?.optString("openid").orEmpty()
            val accessToken = json?.optString("access_token").orEmpty()
            val context = appContext ?: return
            mutableEvents.tryEmit(
                if (openId.isBlank() || accessToken.isBlank()) {
                    AuthProviderEvent.QqFailed("QQ 授权返回数据不完整，请重新授权", claimed.navigation)
                } else {
                    // The app id comes from the same resource that attachActivity used.
                    AuthProviderEvent.QqToken(context.getString(R.string.qq_app_id), openId, accessToken, claimed.navigation)
                },
            )
        }

        override fun onError(error: UiError) {
            val claimed = claimQqAttempt(attemptId) ?: return
            mutableEvents.tryEmit(AuthProviderEvent.QqFailed(error.errorMessage ?: "QQ 登录失败，请重试", claimed.navigation))
        }

        override fun onCancel() {
            val claimed = claimQqAttempt(attemptId) ?: return
            mutableEvents.tryEmit(AuthProviderEvent.QqCancelled(claimed.navigation))
        }
    }

    /** The attempt's result is taken once: a claim ends the attempt. */
    private fun claimQqAttempt(attemptId: String): ClaimedQqAttempt? {
        // Without an attached context nothing can be claimed.
        val preferences = preferences(appContext ?: return null)
        val accepted = QqLoginAttemptPolicy.accepts(
            activeAttemptId = preferences.getString(KEY_QQ_ATTEMPT, null),
            callbackAttemptId = attemptId,
            startedAtMs = preferences.getLong(KEY_QQ_STARTED_AT, 0L),
            nowMs = System.currentTimeMillis(),
        )
        if (!accepted) return null
        // The navigation is read before the keys are cleared, so a later callback for the same
        // attempt finds no stored attempt.
        val navigation = LoginNavigationContext.decode(preferences.getString(KEY_QQ_NAVIGATION, null))
        clearQqAttempt(preferences)
        return ClaimedQqAttempt(navigation)
    }

    @SuppressLint("ApplySharedPref")
    private fun clearQqAttempt(preferences: SharedPreferences) {
        // Removes all three keys in one synchronous commit.
        preferences.edit().remove(KEY_QQ_ATTEMPT).remove(KEY_QQ_STARTED_AT).remove(KEY_QQ_NAVIGATION).commit()
    }

    private fun preferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}

/**
 * A wrapper, so a claimed attempt that has no navigation differs from a refused claim, which is
 * null.
 */
private data class ClaimedQqAttempt(val navigation: LoginNavigationContext?)

internal fun isExpectedWechatCallback(
    expectedState: String?,
    returnedState: String?,
): Boolean = !expectedState.isNullOrBlank() && expectedState == returnedState

/**
 * 0 and 4 fall outside the range; only 1, 2 and 3 pass.
 */
internal fun isOneKeyNetworkAvailable(networkCheckResult: Int): Boolean = networkCheckResult in 1..3

// A network check result of 4 means only Wi-Fi is connected.
internal fun oneKeyUnavailableMessage(networkCheckResult: Int): String = if (networkCheckResult == 4) {
    "当前仅有 Wi-Fi 网络，请开启移动数据后重试"
} else {
    "当前设备或网络不支持本机号码一键登录"
}
