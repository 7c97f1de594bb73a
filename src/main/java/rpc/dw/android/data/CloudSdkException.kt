package rpc.dw.android.data

/** 保留错误码及是否为鉴权失败的异常。 */
class CloudSdkException(
    message: String,
    val code: Int,
    val authenticationFailure: Boolean
) : Exception(message)
