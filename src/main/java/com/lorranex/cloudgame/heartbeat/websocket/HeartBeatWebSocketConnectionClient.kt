/*
 * Holds one OkHttp WebSocket to a heartbeat server and tracks whether it is open. connectWebSocket
 * builds a fresh client with 3-second timeouts and the platform's default trust managers, and on
 * open it sends a CONNECT message carrying the token. Incoming text, close and failure are passed
 * to the caller's listener. The isConnection flag is set only in onOpen and is cleared on closing,
 * closed, failure or closedHearBeatWebsocket, and sendMessage reports it in its return code.
 */
package com.lorranex.cloudgame.heartbeat.websocket

import android.annotation.SuppressLint
import com.lorranex.cloudgame.common.utils.ComLoggerUtils
import com.lorranex.cloudgame.heartbeat.model.WebSocketSendModel
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class HeartBeatWebSocketConnectionClient
{

    // Mirrors the socket's open state as seen through the listener callbacks; it stays false
    // between connectWebSocket and onOpen.
    private var isConnection : Boolean = false
    var webSocket: WebSocket? = null

    fun getHeartBeatWebSocketStatus(): Boolean{
        return isConnection
    }

    @SuppressLint("TrustAllX509TrustManager")
    private fun applyDefaultSslSocketFactory(builder : OkHttpClient.Builder): OkHttpClient.Builder
    {
        try
        {
            // Initialises the default factory from a fresh KeyStore of the default type and wires
            // its single X509 trust manager into a TLS context. Any exception, including the check
            // failing when the factory does not give exactly one X509TrustManager, is logged and
            // the builder is returned unchanged, so the client then uses OkHttp's own defaults.
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(KeyStore.getInstance(KeyStore.getDefaultType()))
            val trustManagers = trustManagerFactory.trustManagers

            check ( !(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)){ "Unexpected default trust managers:" }
            val trustManager = trustManagers[0] as X509TrustManager

            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, null)

            val sslSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(sslSocketFactory,trustManager)
        }catch (e : Exception){
            ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket --applyDefaultSslSocketFactory-- Exception:"+e)
            e.printStackTrace()
        }


        return  builder
    }

    fun closedHearBeatWebsocket()
    {
        if(webSocket != null){

            // Code 1000 is a normal closure and is sent only while the socket is known to be open.
            // Cancel then drops the connection at once, whatever its state, and the field is
            // cleared so a later call does nothing but reset the flag.
            if (isConnection && webSocket != null)
            {
                webSocket!!.close(1000, "主动关闭")
            }
            webSocket?.cancel()
            webSocket = null
        }

        isConnection = false
    }

    fun connectWebSocket(host : String, listener : HeartBeatSocketMessageListener, token : String)
    {
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--connectWebSocket---:"+host)
        val builder = OkHttpClient.Builder()
            .readTimeout(3000, TimeUnit.MILLISECONDS)
            .writeTimeout(3000, TimeUnit.MILLISECONDS)
            .connectTimeout(3000, TimeUnit.MILLISECONDS)

        val client = applyDefaultSslSocketFactory(builder).build()
        val request = Request.Builder().url(host).build()
        // The returned socket is stored at once, before it opens, so closedHearBeatWebsocket can
        // cancel a connection that is still being set up.
        webSocket = client.newWebSocket(request, object : WebSocketListener()
        {

            // Binary frames are only logged and are never passed to the listener.
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                super.onMessage(webSocket, bytes)
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--onMessage---:"+bytes.utf8())
            }


            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosing(webSocket, code, reason)
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--onClosing---:"+code+" , "+reason)
                isConnection = false
            }

            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                isConnection = true
                val webSocketSend = WebSocketSendModel()
                webSocketSend.setModule("CONNMANAGER")
                webSocketSend.setMethod("CONNECT")
                webSocketSend.setAuth("user")
                webSocketSend.setBody("token",token,true)
                webSocketSend.setBody("device_type","android",false)

                val connectSocketMsg =  webSocketSend.getJsonMsg()
                webSocket.send(connectSocketMsg)
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--open---")
            }

            override fun onMessage(webSocket: WebSocket, text: String)
            {
                super.onMessage(webSocket, text)
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--onMessage---:"+text)
                listener.onMessage(webSocket,text)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--onClosed---:"+code+" , "+reason)
                isConnection = false
                listener.onClosed(webSocket,code,reason)
            }

            override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
                super.onFailure(webSocket, throwable, response)
                ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket--onFailure---:"+throwable)

                if (response != null)
                {
                    ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","----Throwable="+throwable +"  , Response=" + response)
                }
                // Closing here cancels and nulls this client's stored socket before the utility
                // and the listener are told of the failure.
                closedHearBeatWebsocket()
                isConnection = false
                HeartBeatWebSocketClientUtils.getInstance().setWebSocketClientFails()
                listener.onFailure()
            }

        })

        // shut down the dispatcher's executor service
        client.dispatcher.executorService.shutdown()
    }



    // Returns 0 when the connection flag is set and 1 otherwise; in both cases the text is handed
    // to the socket if one exists, and OkHttp's send result is ignored.
    fun sendMessage(msg : String) : Int
    {
        ComLoggerUtils.getInstance().DShort("JZ_HEARTBEAT_WEBSOCKET","-----websocket ------send-----------:"+msg)
        if(isConnection)
        {
           webSocket?.send(msg)
            return  0
        }
        webSocket?.send(msg)
        return  1
    }
}
