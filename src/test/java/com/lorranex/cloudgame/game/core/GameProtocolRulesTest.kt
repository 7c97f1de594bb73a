/*
 * Checks the socket framing and the dispatch of received messages without a full game session. The
 * framing test writes a Ping frame from SocketManager to a plain local ServerSocket, decodes its
 * 14-byte header, echoes the frame back to be read, and then sends a frame whose size field is too
 * small. The dispatch test routes JZJNIMsgFromCUtils output to a handler that records messages. It
 * then pushes messages into MessageQueue while MessageDispatcher runs and compares the recorded UI
 * messages.
 */
package com.lorranex.cloudgame.game.core

import CG.PROTO.GSCLIENT
import android.os.Message
import com.google.protobuf.MessageLite
import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.ComWeakHandler
import com.lorranex.cloudgame.game.GameSessionHarness
import com.lorranex.cloudgame.game.core.bean.NetworkMessage
import com.lorranex.cloudgame.game.gameUtils.JZJNIMsgFromCUtils
import com.lorranex.cloudgame.game.model.GameJniErrorMode
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session's protocol rules: the 14-byte framing, the dispatch of received messages, ClientOnline_R's error codes. */
@RunWith(RobolectricTestRunner::class)
class GameProtocolRulesTest {
    /**
     * Builds a NetworkMessage with link side 6, narrowing major to a byte and minor to a short,
     * and leaves the body null when none is given.
     */
    private fun message(major: Int, minor: Int, body: MessageLite?) = NetworkMessage().apply {
        header.link_side = 6
        header.major_id = major.toByte()
        header.minor_id = minor.toShort()
        this.body = body?.toByteArray()
    }

    @Test
    fun framesCarryFlagSizeLinkSideAndIdsLittleEndianAndBadSizesAreRefused() {
        // Port 0 lets the system pick a free loopback port, with a backlog of one connection.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            val client = SocketManager()
            assertTrue(client.connect("127.0.0.1", server.localPort))
            server.accept().use { peer ->
                val ping = GSCLIENT.Ping.newBuilder().setClientTimestamp(42).build()
                client.send(message(1, 0x0102, ping))
                // Reads exactly one frame, the 14-byte header plus the serialized Ping.
                val frame = ByteArray(14 + ping.serializedSize).also { DataInputStream(peer.getInputStream()).readFully(it) }
                assertArrayEquals(byteArrayOf(0x43, 0x55, 0x50, 0x4B), frame.copyOfRange(0, 4))
                // The size field at offset 6 counts the whole frame, header included, so it equals
                // frame.size.
                assertEquals(frame.size, SocketManager.getInt(frame, 6))
                // Link side 6, major 1, then minor 0x0102 stored little-endian as its low byte 2
                // followed by 1.
                assertArrayEquals(byteArrayOf(6, 1, 2, 1), frame.copyOfRange(10, 14))
                assertEquals(42L, GSCLIENT.Ping.parseFrom(frame.copyOfRange(14, frame.size)).clientTimestamp)

                // the same bytes, sent back, read as the same message
                peer.getOutputStream().write(frame)
                val read = client.read()
                assertEquals(1, read.header.major_id.toInt())
                assertEquals(0x0102, read.header.minor_id.toInt())
                assertEquals(42L, GSCLIENT.Ping.parseFrom(read.body).clientTimestamp)

                // a size below the header's is refused
                peer.getOutputStream().write(frame.copyOf(14).also { SocketManager.putInt(it, 6, 6) })
                assertThrows(IOException::class.java) { client.read() }
            }
            client.disconnect()
        }
    }

    @Test
    fun receivedMessagesAreDispatchedByMajorAndMinorIdAndLoginErrorsReportTheirCode() {
        // The SDK is set up before initMsgFromC, which is handed the harness app.
        GameSessionHarness.setUpSdk()
        val ui = CopyOnWriteArrayList<Message>()
        // Message.obtain(it) keeps a copy, since the handled message itself may be recycled once
        // handling returns.
        val handler = ComWeakHandler { ui += Message.obtain(it); true }
        JZJNIMsgFromCUtils.getInstance().initMsgFromC(handler, handler, GameSessionHarness.app, false)
        val queue = MessageQueue.getInstance()
        try {
            // Messages pushed to the queue are dispatched only while the dispatcher runs.
            MessageDispatcher.getInstance().start()
            val step = GSCLIENT.ClientOnlineStepStatus.OnlineStep.HOST_STARTED
            queue.pushDownMessage(message(0, 2, GSCLIENT.ClientOnlineStepStatus.newBuilder().setOnlineStepStatus(step).build()))
            // the same step under another major id is no online step
            queue.pushDownMessage(message(1, 2, GSCLIENT.ClientOnlineStepStatus.newBuilder().setOnlineStepStatus(step).build()))
            queue.pushDownMessage(message(0, 1, GSCLIENT.ClientOnline_R.newBuilder().setErrorCode(GSCLIENT.ClientOnline_R.ErrorCode.SUCCESS).build()))
            queue.pushDownMessage(message(0, 1, GSCLIENT.ClientOnline_R.newBuilder().setErrorCode(GSCLIENT.ClientOnline_R.ErrorCode.INVALID_LOGIN).build()))
            GameSessionHarness.await("the login error") { ui.any { it.what == 2 } }
            // Exactly two UI messages result, in order: the 0/2 HOST_STARTED step as what 21 with
            // obj 50, then what 2 for INVALID_LOGIN. The 1/2 step and the SUCCESS reply produce
            // none.
            assertEquals(listOf("21:50", "2"), ui.map { if (it.what == 21) "21:${it.obj}" else "${it.what}" })
            val error = ui.last().data.getSerializable("jniErrorMode") as GameJniErrorMode
            val code = GSCLIENT.ClientOnline_R.ErrorCode.INVALID_LOGIN.number
            // The error code has the form "4-33-" + the enum number + the invalid_login text in
            // parentheses.
            assertEquals("4-33-$code(${GameSessionHarness.app.getString(R.string.invalid_login)})", error.error_code)
        } finally {
            // Cleanup runs even after a failed assertion: the dispatcher stops, the handlers are
            // released, and the queue is cleared, so later tests get no leftover messages.
            MessageDispatcher.getInstance().stop()
            JZJNIMsgFromCUtils.getInstance().releaseMsgFromC()
            queue.clear()
            GameSessionHarness.tearDownSdk()
        }
    }
}
