/*
 * Stand-in for the game server that streams a cloud game (not the real server, which is not part of
 * the project): two TCP ports on 127.0.0.1, the signal port and the media port (signal + 100), both
 * in the 14-byte little-endian framing of the SDK's core/SocketManager, with the GSCLIENT protobuf
 * messages. It does the session's protocol for real: hosts handed out by allocation (the backend's
 * allocgp route), ClientOnline checked against them and answered with ClientOnline_R and the online
 * steps up to stream start, Ping answered with Ping_R, the cursor shown and moved (ShowHideCursor,
 * CoordinatePos), Kick on request, ClientOffline freeing the host. It sends no video or audio: the
 * renderer is not rebuilt. Every frame it receives is recorded, in order, for the tests.
 */
package standin

import CG.PROTO.GSCLIENT
import CG.PROTO.ProtocolCommon
import com.google.protobuf.MessageLite
import java.io.DataInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class StandInGameServer(private val hostCount: Int = 2) {
    /** One frame as received: the message header and the body. */
    class Frame(val linkSide: Int, val major: Int, val minor: Int, val body: ByteArray)

    /** A host handed out by allocation, waiting for its client (ClientOnline with its token). */
    class Allocation(val hostId: Int, val token: String, val gameId: Int, val gameExtraId: Int, val gameMode: Int) {
        @Volatile internal var session: Session? = null
    }

    private val loopback = InetAddress.getByName("127.0.0.1")
    private lateinit var signal: ServerSocket
    private lateinit var media: ServerSocket
    private val allocations = arrayOfNulls<Allocation>(hostCount)
    private val sessions = CopyOnWriteArrayList<Session>()
    private val steps = Executors.newSingleThreadScheduledExecutor { Thread(it, "stand-in game steps").apply { isDaemon = true } }

    /** How long the host takes for each online step. */
    @Volatile var stepMs = STEP_MS

    /** Every frame received on the signal sockets, in order. */
    val received = CopyOnWriteArrayList<Frame>()
    val mediaConnections = CopyOnWriteArrayList<Socket>()

    val port: Int get() = signal.localPort
    val host: String get() = loopback.hostAddress

    fun start(): StandInGameServer {
        // the client opens its media socket on the signal port + 100
        while (true) {
            signal = ServerSocket(0, 50, loopback)
            try {
                media = ServerSocket(signal.localPort + 100, 50, loopback)
                break
            } catch (e: IOException) {
                signal.close()
            }
        }
        accept("stand-in game signal", signal) { Session(it).start() }
        accept("stand-in game media", media) { mediaConnections += it }
        return this
    }

    private fun accept(name: String, server: ServerSocket, onSocket: (Socket) -> Unit) {
        Thread({
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                socket.tcpNoDelay = true
                onSocket(socket)
            }
        }, name).apply { isDaemon = true }.start()
    }

    /** Hands out a free host for a game; null when every host is in use. */
    @Synchronized
    fun allocate(gameId: Int, gameMode: Int): Allocation? {
        val free = allocations.indexOfFirst { it == null }
        if (free < 0) return null
        return Allocation(free, UUID.randomUUID().toString(), gameId, gameId, gameMode).also { allocations[free] = it }
    }

    @Synchronized
    private fun release(allocation: Allocation) {
        if (allocations[allocation.hostId] === allocation) allocations[allocation.hostId] = null
    }

    @Synchronized
    private fun allocationOf(token: String): Allocation? = allocations.firstOrNull { it?.token == token }

    /** Sessions that are online (logged in and not gone). */
    fun onlineSessions(): List<Session> = sessions.filter { it.allocation != null }

    /** Ends every online session with Kick and the reason (1 user exit, 2 game ended, 3 no time left, 4 auto exit). */
    fun kick(reason: Int) {
        for (session in onlineSessions()) session.kick(reason)
    }

    /** The frames received with this major id (1 = input), parsed by the caller. */
    fun frames(major: Int, minor: Int): List<Frame> = received.filter { it.major == major && it.minor == minor }

    /** Waits until the received frames satisfy the condition. */
    fun awaitFrames(timeoutMs: Long = 5000, condition: (List<Frame>) -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (condition(received)) return true
            Thread.sleep(10)
        }
        return condition(received)
    }

    fun shutdown() {
        signal.close()
        media.close()
        sessions.forEach { it.close() }
        mediaConnections.forEach { runCatching { it.close() } }
        steps.shutdownNow()
    }

    /** One client on the signal port. */
    inner class Session(private val socket: Socket) {
        @Volatile var allocation: Allocation? = null
        @Volatile var cursorShown = false
        @Volatile var cursorX = 0
        @Volatile var cursorY = 0
        @Volatile var videoWidth = 0
        @Volatile var videoHeight = 0

        fun start() {
            sessions += this
            Thread({ readLoop() }, "stand-in game session").apply { isDaemon = true }.start()
        }

        private fun readLoop() {
            val input = DataInputStream(socket.getInputStream())
            val header = ByteArray(HEADER)
            try {
                while (true) {
                    input.readFully(header)
                    val size = int(header, 6)
                    if (int(header, 0) != PROJ_FLAG || size < HEADER || size - HEADER > MAX_BODY) throw IOException("bad frame")
                    val body = ByteArray(size - HEADER).also { input.readFully(it) }
                    val frame = Frame(header[10].toInt(), header[11].toInt(), short(header, 12), body)
                    received += frame
                    handle(frame)
                }
            } catch (e: IOException) {
                // the client went away or broke the framing
            } finally {
                close()
            }
        }

        private fun handle(frame: Frame) {
            when (frame.major to frame.minor) {
                0 to 1 -> online(GSCLIENT.ClientOnline.parseFrom(frame.body))
                0 to 3 -> close()
                0 to 5 -> send(0, 5, GSCLIENT.Ping_R.newBuilder()
                    .setClientTimestamp(GSCLIENT.Ping.parseFrom(frame.body).clientTimestamp).build())
                0 to 11 -> {
                    val switch = GSCLIENT.AVCSwitch.parseFrom(frame.body)
                    if (switch.hasCursorSwitch()) showCursor(switch.cursorSwitch == GSCLIENT.AVCSwitch.SwitchType.RESUME)
                }
                1 to 0 -> for (op in GSCLIENT.InputOPData.parseFrom(frame.body).opListList) {
                    if (op.inputOp == VK_MOUSE_MOVE && op.hasMousePos()) moveCursor(op.mousePos.x, op.mousePos.y)
                }
            }
        }

        private fun online(login: GSCLIENT.ClientOnline) {
            val found = allocationOf(login.gsoToken)
            val error = when {
                found == null -> GSCLIENT.ClientOnline_R.ErrorCode.INVALID_LOGIN
                login.clientType !in MOBILE_CLIENTS -> GSCLIENT.ClientOnline_R.ErrorCode.NO_SUPPORT_CLIENT
                found.session.let { it != null && it !== this } -> GSCLIENT.ClientOnline_R.ErrorCode.HOST_IS_USER
                login.gameMode.number != found.gameMode -> GSCLIENT.ClientOnline_R.ErrorCode.NO_SUPPORT_GAME_MODE
                login.gameId != found.gameExtraId -> GSCLIENT.ClientOnline_R.ErrorCode.GET_DATA_ERROR
                else -> GSCLIENT.ClientOnline_R.ErrorCode.SUCCESS
            }
            send(0, 1, GSCLIENT.ClientOnline_R.newBuilder().setErrorCode(error).build())
            if (error != GSCLIENT.ClientOnline_R.ErrorCode.SUCCESS) return
            found!!.session = this
            allocation = found
            videoWidth = login.mediaSettings.imageWidth
            videoHeight = login.mediaSettings.imageHeight
            cursorX = videoWidth / 2
            cursorY = videoHeight / 2
            // the host starts the game step by step, then the stream
            for ((i, step) in GSCLIENT.ClientOnlineStepStatus.OnlineStep.values().withIndex()) {
                steps.schedule({
                    if (allocation === found) send(0, 2, GSCLIENT.ClientOnlineStepStatus.newBuilder().setOnlineStepStatus(step).build())
                }, stepMs * (i + 1), TimeUnit.MILLISECONDS)
            }
        }

        private fun showCursor(show: Boolean) {
            cursorShown = show
            send(3, 3, GSCLIENT.ShowHideCursor.newBuilder().setShow(show).build())
            if (show) sendCursor()
        }

        private fun moveCursor(x: Int, y: Int) {
            cursorX = x.coerceIn(0, maxOf(videoWidth - 1, 0))
            cursorY = y.coerceIn(0, maxOf(videoHeight - 1, 0))
            if (cursorShown) sendCursor()
        }

        private fun sendCursor() = send(3, 4, GSCLIENT.CoordinatePos.newBuilder().setX(cursorX).setY(cursorY).build())

        fun kick(reason: Int) {
            send(0, 4, GSCLIENT.Kick.newBuilder().setKickReason(GSCLIENT.Kick.KickReason.forNumber(reason)).build())
            close()
        }

        @Synchronized
        fun send(major: Int, minor: Int, message: MessageLite) {
            val body = message.toByteArray()
            val frame = ByteArray(HEADER + body.size)
            putInt(frame, 0, PROJ_FLAG)
            frame[4] = 1
            putInt(frame, 6, frame.size)
            frame[10] = LINK_SIDE_SERVER
            frame[11] = major.toByte()
            frame[12] = minor.toByte()
            frame[13] = (minor shr 8).toByte()
            body.copyInto(frame, HEADER)
            try {
                socket.getOutputStream().write(frame)
            } catch (e: IOException) {
                close()
            }
        }

        fun close() {
            sessions -= this
            allocation?.let { release(it) }
            allocation = null
            runCatching { socket.close() }
        }
    }

    companion object {
        const val HEADER = 14
        const val MAX_BODY = 1024 * 1024
        const val PROJ_FLAG = 0x4B505543
        const val LINK_SIDE_SERVER: Byte = 1
        const val VK_MOUSE_MOVE = 516
        const val STEP_MS = 40L
        val MOBILE_CLIENTS = setOf(
            ProtocolCommon.ClientType.ENUM_CLIENTTYPE_MOBILE_ANDROID_PHONE,
            ProtocolCommon.ClientType.ENUM_CLIENTTYPE_MOBILE_ANDROID_PAD,
        )

        fun int(b: ByteArray, at: Int): Int =
            (b[at].toInt() and 0xFF) or ((b[at + 1].toInt() and 0xFF) shl 8) or
                ((b[at + 2].toInt() and 0xFF) shl 16) or ((b[at + 3].toInt() and 0xFF) shl 24)

        fun short(b: ByteArray, at: Int): Int = (b[at].toInt() and 0xFF) or (b[at + 1].toInt() shl 8)

        fun putInt(b: ByteArray, at: Int, value: Int) {
            for (i in 0..3) b[at + i] = (value shr (8 * i)).toByte()
        }
    }
}
