/*
 * Shows the stored copy of one legal document in a WebView at once. It then asks the store to
 * refresh it from the URL passed in the intent. The stored copy is reloaded only if that refresh
 * returns without throwing. The kind and URL travel as intent extras built by createIntent. The
 * shared webPage helper puts a back bar above any content view.
 */
package rpc.dw.android

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import rpc.dw.android.data.ProtocolDocumentStore
import rpc.dw.android.data.ProtocolKind

/**
 * Shows one legal document (用户协议 or 隐私政策): the copy ProtocolDocumentStore keeps, refreshed
 * from the remote URL the backend gave when that URL is allowed.
 */
class ProtocolActivity : ComponentActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent or fromWireValue gives null, the service document is shown.
        val kind = ProtocolKind.fromWireValue(intent.getStringExtra(EXTRA_KIND)) ?: ProtocolKind.SERVICE
        webView = WebView(this)
        setContentView(webPage(this, kind.title, ActivityClickListener(this, 1), webView))
        webView.loadUrl(ProtocolDocumentStore.localUrl(this, kind))
        val remoteUrl = intent.getStringExtra(EXTRA_URL)
        lifecycleScope.launch {
            // A failed refresh keeps the document already shown.
            runCatching { ProtocolDocumentStore.refresh(applicationContext, kind, remoteUrl) }
                .onSuccess { webView.loadUrl(ProtocolDocumentStore.localUrl(this@ProtocolActivity, kind)) }
        }
    }

    companion object {
        private const val EXTRA_KIND = "protocol_kind"
        private const val EXTRA_URL = "protocol_url"

        /**
         * The kind is stored by its wire value so fromWireValue can read it back; a null remoteUrl
         * is put as a null extra.
         */
        fun createIntent(context: Context, kind: ProtocolKind, remoteUrl: String?): Intent =
            Intent(context, ProtocolActivity::class.java)
                .putExtra(EXTRA_KIND, kind.wireValue)
                .putExtra(EXTRA_URL, remoteUrl)

        @JvmStatic
        fun onBackClick(activity: ProtocolActivity, view: View) {
            activity.finish()
        }
    }
}

/** A title bar with a back button above [content]; shared by the app's web-page activities. */
internal fun webPage(context: Context, title: String, onBack: View.OnClickListener, content: View): View {
    // Sizes below are in dp turned into pixels by the density; for example, 52 dp at density 3
    // gives a 156-pixel bar.
    val density = context.resources.displayMetrics.density
    val bar = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(TextView(context).apply {
            text = "‹"
            textSize = 26f
            setTextColor(Color.rgb(0x1D, 0x19, 0x16))
            contentDescription = "返回"
            setPadding((16 * density).toInt(), 0, (16 * density).toInt(), 0)
            setOnClickListener(onBack)
        })
        addView(TextView(context).apply {
            text = title
            textSize = 17f
            setTextColor(Color.rgb(0x1D, 0x19, 0x16))
        })
    }
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // Lets the page take the system window insets as padding, so the bar is not drawn under
        // the status bar.
        fitsSystemWindows = true
        addView(bar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (52 * density).toInt()))
        // Height 0 with weight 1 gives the content all the height left below the bar.
        addView(content, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }
}
