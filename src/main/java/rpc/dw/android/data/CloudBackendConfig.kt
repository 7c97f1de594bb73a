package rpc.dw.android.data

/**
 * Base URL and header values that CloudApiClient sends with every request.
 */
internal object CloudBackendConfig {
    const val API_BASE_URL = "https://api.cloud-service.example"
    const val SOCKET_URL = "ws://ws.game-socket.example:31080/connmanager/ws"
    const val CLIENT_APP_ID = "YOUR_CLIENT_APP_ID"
    const val CHANNEL = "CHANNEL_ONLINE"
    const val CHANNEL_CODE = "10001"
    val VERSION_CODE: String = "26090901"
}
