package rpc.dw.android.data

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** Shared HTTP client for the WeChat OAuth token exchange. */
internal object WechatHttpRuntime {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
}
