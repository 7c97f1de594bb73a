package rpc.dw.android.data

/**
 * A null or blank expected state never matches, so a callback is rejected when no state was
 * stored.
 */
internal fun isExpectedWechatCallback(
    expectedState: String?,
    returnedState: String?,
): Boolean = !expectedState.isNullOrBlank() && expectedState == returnedState

/**
 * Only results 1 to 3 count as usable.
 */
internal fun isOneKeyNetworkAvailable(networkCheckResult: Int): Boolean = networkCheckResult in 1..3

// A network check result of 4 means only Wi-Fi is connected.
internal fun oneKeyUnavailableMessage(networkCheckResult: Int): String = if (networkCheckResult == 4) {
    "当前仅有 Wi-Fi 网络，请开启移动数据后重试"
} else {
    "当前设备或网络不支持本机号码一键登录"
}
