/*
 * Lets one request per instance through. The first intercept sets the flag atomically and
 * proceeds; every later one throws an IOException without sending anything.
 */
package rpc.dw.android.data

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Interceptor
import okhttp3.Response

internal class SingleAttemptInterceptor : Interceptor {
    private val attempted = AtomicBoolean(false)

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!attempted.compareAndSet(false, true)) {
            throw IOException("兑换结果暂未确认，请先查看奖励是否到账")
        }
        return chain.proceed(chain.request())
    }
}
