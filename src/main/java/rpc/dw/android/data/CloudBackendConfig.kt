package rpc.dw.android.data

/**
 * Base URL and header values that CloudApiClient sends with every request.
 */
internal object CloudBackendConfig {
    /**
     * The one setting that points every backend host the app names at another server (system
     * property cloudpc.backend, e.g. http://127.0.0.1:8080); unset, each host keeps its default.
     */
    const val BACKEND_SETTING = "cloudpc.backend"
    private val backend: String? get() = System.getProperty(BACKEND_SETTING)?.trimEnd('/')

    val API_BASE_URL: String get() = backend ?: "https://api.cloud-service.example"
    val SOCKET_URL: String get() = backend?.let { "ws" + it.removePrefix("http") + "/connmanager/ws" }
        ?: "ws://ws.game-socket.example:31080/connmanager/ws"
    const val CLIENT_APP_ID = "YOUR_CLIENT_APP_ID"
    const val CHANNEL = "CHANNEL_ONLINE"
    const val CHANNEL_CODE = "10001"
    val VERSION_CODE: String = "26090901"

    /** [url] with its scheme, host and port replaced by the setting's, when it is set. */
    fun pointed(url: String): String {
        val base = backend ?: return url
        val rest = url.substringAfter("://").let { r -> r.indexOf('/').let { if (it < 0) "" else r.substring(it) } }
        return base + rest
    }
}
