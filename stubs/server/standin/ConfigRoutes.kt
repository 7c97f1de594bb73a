/*
 * Stand-in for the backend's client configuration (GET /api/v1/client/config: a list of
 * {item, content} entries kept in memory under "config" of stubs/backend-data.json) and for the
 * customer-service web page (the one its customer_service_url item names, and the app's default).
 */
package standin

import com.google.gson.JsonArray
import okhttp3.mockwebserver.MockResponse
import standin.StandInBackend.Companion.ok

fun StandInBackend.configRoutes() {
    route("GET", "/api/v1/client/config") { _ -> ok(data.getAsJsonArray("config") ?: JsonArray()) }
    listOf("/kefu.html", "/user.html").forEach { page ->
        route("GET", page) { call ->
            MockResponse().setHeader("Content-Type", "text/html;charset=utf-8")
                .setBody("<html><body><h1>在线客服</h1><p>client=${call.query("client")}</p></body></html>")
        }
    }
}
