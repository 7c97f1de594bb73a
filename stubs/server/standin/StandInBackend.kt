/*
 * Stand-in for the cloud backend that the app and its SDK talk to (REST under /api/v1/client and the
 * WebSocket at /connmanager/ws). It is not the real server: a small in-process server on 127.0.0.1
 * whose data is kept in memory, seeded from stubs/backend-data.json. Tests and the README's run
 * start it and point the program's one setting (system property cloudpc.backend) at it.
 */
package standin

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class StandInBackend(val data: JsonObject = loadSeed()) : Dispatcher() {
    /** One received request, its JSON body parsed when it has one. */
    class Call(val request: RecordedRequest, val params: Map<String, String>) {
        val method: String get() = request.method ?: ""
        val path: String get() = request.requestUrl?.encodedPath ?: ""
        val bodyText: String = request.body.readUtf8()
        val body: JsonObject by lazy {
            runCatching { JsonParser.parseString(bodyText).asJsonObject }.getOrElse { JsonObject() }
        }
        fun query(name: String): String? = request.requestUrl?.queryParameter(name)
        fun header(name: String): String? = request.getHeader(name)
        fun param(name: String): String = params.getValue(name)
    }

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> MockResponse)

    private val routes = CopyOnWriteArrayList<Route>()
    private val server = MockWebServer()

    init {
        // each part of the backend registers its routes here (fun StandInBackend.xxxRoutes() in its own file)
        updateRoutes()
        appRoutes()
        vendorRoutes()
        cloudGameRoutes()
        menuRoutes()
        handlerRoutes()
        gameRoutes()
    }

    /** Every request the stand-in received, in order, for tests to inspect. */
    val received = CopyOnWriteArrayList<Call>()

    val baseUrl: String get() = "http://127.0.0.1:${server.port}"
    val socketUrl: String get() = "ws://127.0.0.1:${server.port}/connmanager/ws"

    /** Registers a handler; `{name}` in the path matches one path segment, read back with Call.param. */
    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        val segments = path.split('/')
        val names = segments.filter { it.startsWith("{") }.map { it.trim('{', '}') }
        val pattern = Regex(segments.joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) })
        routes += Route(method, pattern, names, handler)
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: ""
        for (route in routes) {
            if (route.method != request.method) continue
            val match = route.pattern.matchEntire(path) ?: continue
            val call = Call(request, route.names.zip(match.groupValues.drop(1)).toMap())
            received += call
            return synchronized(this) { route.handler(call) }
        }
        received += Call(request, emptyMap())
        return MockResponse().setResponseCode(404).setBody("{\"code\":404,\"msg\":\"no such path\"}")
    }

    fun start(): StandInBackend {
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    override fun shutdown() = server.shutdown()

    companion object {
        /** The program's one setting that points every backend host at this machine. */
        const val SETTING = "cloudpc.backend"

        fun loadSeed(): JsonObject {
            val file = listOf("stubs/backend-data.json", "../stubs/backend-data.json").map(::File).first { it.isFile }
            return JsonParser.parseString(file.readText()).asJsonObject
        }

        fun ok(data: JsonElement = JsonNull.INSTANCE, msg: String = "success"): MockResponse =
            json(JsonObject().apply { addProperty("code", 0); addProperty("msg", msg); add("data", data) })

        fun fail(code: Int, msg: String, httpCode: Int = 200): MockResponse =
            json(JsonObject().apply { addProperty("code", code); addProperty("msg", msg); addProperty("detail", msg) }, httpCode)

        fun json(body: JsonElement, httpCode: Int = 200): MockResponse = MockResponse()
            .setResponseCode(httpCode)
            .setHeader("Content-Type", "application/json;charset=utf-8")
            .setBody(body.toString())
    }
}
