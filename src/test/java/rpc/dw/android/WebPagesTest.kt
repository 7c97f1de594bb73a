/*
 * Builds the protocol and customer-service activities with Robolectric and inspects their view
 * trees: which title text shows, which URL the page's single WebView loaded last, and whether the
 * back arrow finishes the activity. The helpers at the end walk the tree depth first, so every
 * lookup sees the root and all its descendants. The customer-service check depends on the app
 * asking the backend for its config, so it drains the main looper until a URL arrives.
 */
package rpc.dw.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rpc.dw.android.data.ProtocolKind
import standin.StandIn
import standin.app

/** The protocol pages and the customer service page, started by their intents. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    /**
     * The shared backend whose base URL, received requests and config map the customer-service
     * test reads and changes.
     */
    private val backend = StandIn.backend

    @Test
    fun protocolPageShowsTheKeptDocumentAndGoesBack() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = ProtocolActivity.createIntent(context, ProtocolKind.PRIVACY, null)
        val activity = Robolectric.buildActivity(ProtocolActivity::class.java, intent).setup().get()
        val root = activity.requireViewById<ViewGroup>(android.R.id.content)
        assertTrue(texts(root).contains("隐私政策"))
        // With no kept copy on disk, the privacy page loads the document bundled in the app's
        // assets.
        assertEquals("file:///android_asset/legal/privacy_policy.html", shadowOf(webView(root)).lastLoadedUrl)
        // The back arrow is clicked through texts, which clicks every TextView whose text matches
        // exactly while it walks the tree.
        texts(root, clickOn = "‹")
        assertTrue(activity.isFinishing)

        // A document fetched earlier is preferred to the bundled one.
        val kept = File(context.filesDir, "legal/user_agreement.html").apply { parentFile!!.mkdirs(); writeText("<h1>用户协议</h1>") }
        val service = Robolectric.buildActivity(
            ProtocolActivity::class.java, ProtocolActivity.createIntent(context, ProtocolKind.SERVICE, null),
        ).setup().get()
        val serviceRoot = service.requireViewById<ViewGroup>(android.R.id.content)
        // The service page is built only after the file exists, and the URL it loads is that
        // file's absolute path, not an asset URL.
        assertEquals("file://${kept.absolutePath}", shadowOf(webView(serviceRoot)).lastLoadedUrl)
    }

    @Test
    fun customerServiceOpensTheConfiguredPageOrTheDefault() {
        // With the backend's default config, the page is the service path under the base URL, and
        // the config endpoint must have been requested to choose it.
        assertEquals("${backend.baseUrl}/service/index.html", openCustomerService())
        assertTrue(backend.received.any { it.path == "/api/v1/client/config" })

        // An item that isn't a safe https URL is ignored: the default page, pointed at this machine.
        val configured = backend.app.config.getValue("customer_service_url")
        // The original value is saved and put back in finally, so later tests see the default
        // config even if the assertion fails.
        backend.app.config["customer_service_url"] = "http://kefu.company.example/x"
        try {
            assertEquals("${backend.baseUrl}/user.html?client=app", openCustomerService())
        } finally {
            backend.app.config["customer_service_url"] = configured
        }
    }

    /**
     * Polls in real time for up to ten seconds, sleeping 20 ms and draining the main looper on
     * each turn, because the URL is set asynchronously after the config arrives. It returns null
     * if nothing loaded by then; the title text is asserted in either case.
     */
    private fun openCustomerService(): String? {
        val activity = Robolectric.buildActivity(CustomerServiceActivity::class.java).setup().get()
        val web = webView(activity.requireViewById<ViewGroup>(android.R.id.content))
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(web).lastLoadedUrl == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(texts(activity.requireViewById<ViewGroup>(android.R.id.content)).contains("在线客服"))
        return shadowOf(web).lastLoadedUrl
    }

    /**
     * single() fails the test if the tree holds no WebView or more than one.
     */
    private fun webView(root: View): WebView = views(root).filterIsInstance<WebView>().single()

    /**
     * Returns every TextView's text in depth-first order; a view whose text equals clickOn is
     * clicked before its text is read.
     */
    private fun texts(root: View, clickOn: String? = null): List<String> = views(root).filterIsInstance<TextView>().map { view ->
        if (view.text == clickOn) view.performClick()
        view.text.toString()
    }

    /**
     * Root first, then each child's subtree in child order; a view that is not a ViewGroup yields
     * only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
