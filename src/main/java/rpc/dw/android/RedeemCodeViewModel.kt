/*
 * Holds Compose state for a code-redemption screen. redeem() trims the code, requires a current
 * session, then calls the gift API on viewModelScope. On success it builds a message from the base
 * success text plus one line per reward, then refreshes membership. If that refresh throws
 * IOException, needsMembershipRefresh is set and retryMembershipRefresh() reuses the stored
 * session without redeeming again. The submitting flag blocks edits and new requests while a
 * coroutine runs.
 */
package rpc.dw.android

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.launch
import rpc.dw.android.data.AuthRepository
import rpc.dw.android.data.CloudApiClient
import rpc.dw.android.data.CloudUserSession

class RedeemCodeViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AuthRepository(application)
    private val api = CloudApiClient(application)
    /**
     * Set only after a successful redeem; retryMembershipRefresh returns early while it is null.
     */
    private var redeemedSession: CloudUserSession? = null

    var code by mutableStateOf("")
        private set

    var submitting by mutableStateOf(false)
        private set

    var message by mutableStateOf<String?>(null)
        private set

    var success by mutableStateOf(false)
        private set

    var needsMembershipRefresh by mutableStateOf(false)
        private set

    /**
     * Kept apart from message so refreshMembership can rebuild the text with or without a
     * sync-failure note.
     */
    private var successMessage = "兑换成功"

    /**
     * Ignored while a request runs; any edit clears the previous result message and the success
     * flag.
     */
    fun changeCode(value: String) {
        if (submitting) return
        code = value
        message = null
        success = false
    }

    fun redeem() {
        if (submitting) return
        val cleanCode = code.trim()
        if (cleanCode.isEmpty()) {
            message = "请输入兑换码"
            return
        }
        // Checked before submitting is set, so a missing session leaves the screen idle and only
        // shows a message.
        val session = repository.currentSession() ?: run {
            message = "登录已失效，请返回并重新登录"
            return
        }
        submitting = true
        message = null
        success = false
        viewModelScope.launch {
            try {
                val response = api.redeemGift(cleanCode, session.token)
                // The user may have switched accounts while the request was running.
                if (repository.currentSession()?.token != session.token) {
                    message = "账号已变更，请返回查看兑换账号的奖励"
                    return@launch
                }
                // Accepts rewards nested as data.data or as a top-level data array; e.g.
                // {"data":{"data":["A",""]}} yields ["A"]. Blank entries and the literal text
                // "null" are dropped.
                val rewardArray = response.optJSONObject("data")?.optJSONArray("data")
                    ?: response.optJSONArray("data")
                val rewards = rewardArray?.let { array ->
                    (0 until array.length()).mapNotNull { index ->
                        array.optString(index).takeIf { text -> text.isNotBlank() && text != "null" }
                    }
                }.orEmpty()
                success = true
                successMessage = (listOf("兑换成功") + rewards).joinToString("\n")
                message = successMessage
                code = ""
                redeemedSession = session
                // Runs inside the try, so submitting stays true until the membership refresh has
                // finished too.
                refreshMembership(session)
            } catch (exception: IOException) {
                message = (exception.message ?: "兑换请求失败") +
                    "\n如遇网络异常，请先确认奖励是否到账，再决定是否重试。"
            } finally {
                submitting = false
            }
        }
    }

    fun retryMembershipRefresh() {
        val session = redeemedSession ?: return
        if (submitting) return
        submitting = true
        viewModelScope.launch {
            try {
                refreshMembership(session)
            } finally {
                submitting = false
            }
        }
    }

    /**
     * On failure the success text is kept and a sync note is appended, so the user can retry only
     * the refresh.
     */
    private suspend fun refreshMembership(session: CloudUserSession) {
        try {
            repository.refreshMembership(session)
            needsMembershipRefresh = false
            message = successMessage
        } catch (exception: IOException) {
            needsMembershipRefresh = true
            message = "$successMessage\n会员权益同步失败：${exception.message}。可点击刷新会员权益，无需再次兑换。"
        }
    }
}
