/*
 * Shows a WebView under a titled back bar at once. It then fetches the backend's client config off
 * the main thread and loads the URL parsed from it. It falls back to the default address when the
 * fetch or parse throws or yields no URL.
 */
package rpc.dw.android

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import rpc.dw.android.data.CloudBackendConfig
import rpc.dw.android.data.CustomerServiceConfig

/**
 * 在线客服: the web page named by the backend config item customer_service_url, or the default
 * page when the config has none or can't be read.
 */
class CustomerServiceActivity : ComponentActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webPage(this, "在线客服", ActivityClickListener(this, 0), webView))
        lifecycleScope.launch {
            // Any exception, whether from the network, a non-JSON body or the parser, becomes null
            // here, so the page still loads the default URL.
            val configured = runCatching {
                CustomerServiceConfig.parseUrl(backendJson("/api/v1/client/config"))
            }.getOrNull()
            // Runs back on the main thread. lifecycleScope cancels the coroutine when the activity
            // is destroyed, so a late answer does not load into a dead WebView.
            webView.loadUrl(CloudBackendConfig.pointed(configured ?: CustomerServiceConfig.DEFAULT_URL))
        }
    }

    companion object {
        @JvmStatic
        fun onButtonClick(activity: CustomerServiceActivity, view: View) {
            activity.finish()
        }
    }
}

/** One plain GET of the backend (CloudBackendConfig.API_BASE_URL + [path]), its JSON answer. */
internal suspend fun backendJson(path: String): JSONObject = withContext(Dispatchers.IO) {
    val request = Request.Builder().url(CloudBackendConfig.API_BASE_URL + path).build()
    // use closes the response even when JSONObject throws on the body.
    OkHttpClient().newCall(request).execute().use { response -> JSONObject(response.body?.string().orEmpty()) }
}
