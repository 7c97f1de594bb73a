/*
 * Stand-in for the cloud-game service the SDK (com.lorranex.cloudgame) talks to: the REST paths of
 * its loaders (game details, profile status, queue config, queue apply and poll, the user's queue,
 * cancel; its third-party login is the app stand-in's /login/thirdparty) and the WebSocket
 * /connmanager/ws (CONNECT with a token, PING/PONG, pushes NOTIFY_QUEUE_INFO, ALLOC_GP and
 * CANCEL_QUEUE, kick of an older connection of the same user). It is not the real service: one queue
 * per game lives in memory; users, tokens, play time, membership and the games are the app
 * stand-in's (AppRoutes.kt), with each game's stream size and queue seeded from the "cloudGame" key of
 * stubs/backend-data.json. The queue really advances: every tick (cloudGame.tick_ms, or advance())
 * the head of each game's queue gets a game machine, the others move up and hear it over the
 * WebSocket; an allocation not used within alloc_gp_duration seconds is cancelled. A new user has no
 * membership and no play time: the queue refuses it (601014) until a test gives it some.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

private val cloudGames = Collections.synchronizedMap(WeakHashMap<StandInBackend, CloudGameStandIn>())

/** The cloud-game part of this backend (its queue and WebSocket connections). */
val StandInBackend.cloudGame: CloudGameStandIn
    get() = cloudGames.getOrPut(this) { CloudGameStandIn(this) }

class CloudGameStandIn(private val backend: StandInBackend) {
    private val app = backend.app

    /** One player in a game's queue; players seeded "ahead" have no user (userId < 0). */
    class Entry(val userId: Long, val gameId: Long, val roomId: String, val fastType: Int) {
        var allocatedAt = 0L
        val allocated: Boolean get() = allocatedAt > 0
    }

    private val settings = backend.data.getAsJsonObject("cloudGame") ?: JsonObject()
    private val streams = settings.getAsJsonObject("games") ?: JsonObject()
    private val defaultStream = settings.getAsJsonObject("stream") ?: JsonObject()
    private val nextId = AtomicLong(1000)
    private val queues = HashMap<Long, MutableList<Entry>>()
    private val freeSeats = HashMap<Long, Int>()
    private val sockets = ConcurrentHashMap<Long, WebSocket>()
    private val ticker = Executors.newSingleThreadScheduledExecutor { Thread(it, "cloud-queue").apply { isDaemon = true } }
    private var tickTask: ScheduledFuture<*>? = null

    /** Every message received on the WebSocket (method and the user it came from), in order. */
    val socketMessages = CopyOnWriteArrayList<Pair<Long, String>>()

    val allocGpDuration: Long = settings.get("alloc_gp_duration")?.asLong ?: 30L

    /** Period of the queue's automatic ticks; 0 stops them (advance() still works). */
    var tickMillis: Long = 0
        @Synchronized set(value) {
            field = value
            tickTask?.cancel(false)
            tickTask = if (value > 0) ticker.scheduleWithFixedDelay({ advance() }, value, value, TimeUnit.MILLISECONDS) else null
        }

    init {
        app.games.keys.forEach { id ->
            val queue = streams.getAsJsonObject(id.toString())?.getAsJsonObject("queue") ?: JsonObject()
            freeSeats[id] = queue.get("free_seats")?.asInt ?: 0
            queues[id] = MutableList(queue.get("ahead")?.asInt ?: 0) { Entry(-1, id, "seed-$id-$it", 0) }
        }
        tickMillis = settings.get("tick_ms")?.asLong ?: 5000L
    }

    // ---- users and tokens (the app stand-in's) ---------------------------------------------

    private fun userOf(token: String?): AppStandIn.User? =
        synchronized(backend) { token?.let(app.tokens::get)?.let(app.users::get) }

    // ---- queue ------------------------------------------------------------------------------

    /** Waiting entries of a game in service order: accelerated (fast_type > 0) before normal. */
    private fun waiting(gameId: Long): List<Entry> =
        queues[gameId].orEmpty().filter { !it.allocated }.sortedBy { if (it.fastType > 0) 0 else 1 }

    private fun entryOf(userId: Long): Entry? = queues.values.flatten().firstOrNull { it.userId == userId }

    private fun position(entry: Entry): Int = if (entry.allocated) 0 else waiting(entry.gameId).indexOf(entry) + 1

    private fun waitStr(position: Int): String =
        if (position <= 0) "" else "${(position * tickMillis.coerceAtLeast(1000) + 59_999) / 60_000}分钟"

    private fun lineLevel(position: Int): Int = when {
        position <= 2 -> 4
        position <= 5 -> 3
        position <= 10 -> 2
        position <= 20 -> 1
        else -> 0
    }

    private fun model(entry: Entry): JsonObject = JsonObject().apply {
        val position = position(entry)
        addProperty("room_id", entry.roomId)
        addProperty("player_id", entry.userId)
        addProperty("game_id", entry.gameId)
        addProperty("position", position)
        addProperty("can_alloc_gp", entry.allocated)
        addProperty("alloc_gp_duration", if (entry.allocated) allocGpDuration else 0)
        addProperty("line_level", lineLevel(position))
        addProperty("fast_type", entry.fastType)
        addProperty("wait_str", waitStr(position))
    }

    /**
     * Joins a game's queue. A user is in one queue: asking again for the same queue keeps the place,
     * anything else (another game or type, or a machine left unused) starts a new place at the end.
     * A free machine is taken at once.
     */
    @Synchronized
    fun join(user: AppStandIn.User, gameId: Long, fastType: Int): Entry {
        entryOf(user.id)?.let { old ->
            if (old.gameId == gameId && old.fastType == fastType && !old.allocated) return old
            remove(old)
        }
        val entry = Entry(user.id, gameId, "room-${user.id}-${nextId.incrementAndGet()}", fastType)
        queues.getOrPut(gameId) { mutableListOf() } += entry
        val seats = freeSeats[gameId] ?: 0
        if (seats > 0 && waiting(gameId).first() == entry) {
            freeSeats[gameId] = seats - 1
            entry.allocatedAt = System.currentTimeMillis()
        } else {
            notifyPositions(gameId)
        }
        return entry
    }

    private fun remove(entry: Entry) {
        queues[entry.gameId]?.remove(entry)
        notifyPositions(entry.gameId)
    }

    /** One tick: expired allocations are cancelled, and the head of each queue gets a machine. */
    @Synchronized
    fun advance() {
        val now = System.currentTimeMillis()
        for ((gameId, queue) in queues) {
            queue.filter { it.allocated && now - it.allocatedAt > allocGpDuration * 1000 }.forEach {
                queue.remove(it)
                push(it.userId, "CANCEL_QUEUE", body(it, 0))
            }
            val head = waiting(gameId).firstOrNull() ?: continue
            head.allocatedAt = now
            if (head.userId < 0) queue.remove(head)
            push(head.userId, "ALLOC_GP", body(head, 0))
            notifyPositions(gameId)
        }
    }

    /** The user's place in a queue, waiting or allocated. */
    @Synchronized
    fun queueEntry(userId: Long): Entry? = entryOf(userId)

    /** The user's allocated machine, once its queue turn came (for the game session's stand-in). */
    @Synchronized
    fun allocationOf(userId: Long): Entry? = entryOf(userId)?.takeIf { it.allocated }

    /** The user leaves the queue (entering the game or giving up the machine). */
    @Synchronized
    fun release(userId: Long) {
        entryOf(userId)?.let(::remove)
    }

    private fun body(entry: Entry, position: Int): JsonObject = JsonObject().apply {
        addProperty("alloc_gp_duration", if (entry.allocated) allocGpDuration else 0)
        addProperty("game_id", entry.gameId)
        addProperty("player_id", entry.userId.toString())
        addProperty("position", position)
        addProperty("wait_str", waitStr(position))
    }

    private fun notifyPositions(gameId: Long) {
        waiting(gameId).forEachIndexed { index, entry -> push(entry.userId, "NOTIFY_QUEUE_INFO", body(entry, index + 1)) }
    }

    /** Server messages carry their body as a JSON text. */
    private fun push(userId: Long, method: String, body: JsonObject) {
        if (userId < 0) return
        sockets[userId]?.send(message(method, body.toString()))
    }

    private fun message(method: String, body: String) = JsonObject().apply {
        addProperty("method", method)
        addProperty("body", body)
        addProperty("request_id", nextId.incrementAndGet().toString())
    }.toString()

    private fun queueConfig(gameId: Long): JsonObject = JsonObject().apply {
        val waiting = synchronized(this@CloudGameStandIn) { waiting(gameId) }
        add("list", JsonArray().apply {
            for ((fastType, name) in listOf(0 to "普通排队", 8 to "会员加速")) {
                add(JsonObject().apply {
                    addProperty("fast_type", fastType)
                    addProperty("fast_name", name)
                    addProperty("fast_show_num", waiting.count { (it.fastType > 0) == (fastType > 0) })
                })
            }
        })
        add("remind", JsonArray())
    }

    private fun apply(user: AppStandIn.User, body: JsonObject): MockResponse {
        val gameId = body.get("game_id")?.asLong ?: 0L
        if (gameId !in app.games) return StandInBackend.fail(601001, "游戏不存在")
        val fastType = body.getAsJsonObject("fast")?.get("fast_type")?.asInt ?: 0
        if (fastType > 0 && user.vipType <= 0) return StandInBackend.fail(601014, "加速排队仅限会员使用")
        if (user.vipType <= 0 && user.playMinutes <= 0) return StandInBackend.fail(601014, "您的游戏时长不足，请充值后再来")
        return StandInBackend.ok(model(join(user, gameId, fastType)))
    }

    @Synchronized
    private fun poll(user: AppStandIn.User, roomId: String?): MockResponse {
        val entry = entryOf(user.id)?.takeIf { it.roomId == roomId } ?: return StandInBackend.fail(601002, "排队已失效")
        return StandInBackend.ok(model(entry))
    }

    @Synchronized
    private fun userQueue(user: AppStandIn.User): MockResponse {
        val entry = entryOf(user.id) ?: return StandInBackend.fail(601003, "当前没有排队")
        return StandInBackend.ok(model(entry))
    }

    @Synchronized
    private fun cancel(user: AppStandIn.User, roomId: String?): MockResponse {
        val entry = entryOf(user.id)?.takeIf { it.roomId == roomId } ?: return StandInBackend.fail(601002, "排队已失效")
        remove(entry)
        return StandInBackend.ok()
    }

    /**
     * The app's game with every stream field the SDK reads (size, bitrate, players, controls, load):
     * the seeded game's own, else the data file's "stream" (landscape 1080p).
     */
    private fun gameDetails(id: Long): MockResponse {
        val game = app.games[id] ?: return StandInBackend.fail(404, "游戏不存在")
        val details = JsonParser.parseString(game.toString().replace("{base}", backend.baseUrl)).asJsonObject
        val stream = streams.getAsJsonObject(id.toString()) ?: JsonObject()
        for ((key, value) in defaultStream.entrySet() + stream.entrySet()) details.add(key, value)
        details.remove("queue")
        return StandInBackend.ok(details)
    }

    private fun profileStatus(user: AppStandIn.User, gameId: Long): MockResponse {
        if (gameId !in app.games) return StandInBackend.fail(201018, "游戏不存在")
        return StandInBackend.ok(JsonObject().apply {
            add("profile", JsonObject().apply {
                addProperty("game_id", gameId)
                addProperty("user_id", user.id)
                addProperty("status", 0)
            })
        })
    }

    // ---- WebSocket --------------------------------------------------------------------------

    private fun socketListener() = object : WebSocketListener() {
        @Volatile var userId = 0L

        override fun onMessage(webSocket: WebSocket, text: String) {
            val msg = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val method = msg.get("method")?.asString.orEmpty()
            val user = if (method != "CONNECT") null else userOf(runCatching {
                JsonParser.parseString(msg.get("body").asString).asJsonObject.get("token").asString
            }.getOrNull())
            if (user != null) userId = user.id
            socketMessages += userId to method
            when (method) {
                "CONNECT" -> {
                    if (user == null) {
                        webSocket.send(message("CONNECT", """{"code":501001}"""))
                        return
                    }
                    // A newer connection of the same user logs the older one out.
                    sockets.put(user.id, webSocket)?.takeIf { it !== webSocket }?.let {
                        it.send(message("CONNECT", """{"code":501002}"""))
                        it.close(1000, "kick")
                    }
                    webSocket.send(message("CONNECT", """{"code":0}"""))
                    synchronized(this@CloudGameStandIn) { entryOf(user.id) }?.let { notifyPositions(it.gameId) }
                }
                "PING" -> webSocket.send(message("PONG", ""))
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(userId, webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(userId, webSocket)
        }
    }

    // ---- routes -----------------------------------------------------------------------------

    internal fun routes(backend: StandInBackend) = with(backend) {
        fun authed(handler: (StandInBackend.Call, AppStandIn.User) -> MockResponse): (StandInBackend.Call) -> MockResponse = { call ->
            userOf(call.header("Authorization"))?.let { handler(call, it) } ?: StandInBackend.fail(401, "登录已失效", 401)
        }
        val prefix = "/api/v1/client"
        route("GET", "$prefix/games/{id}", authed { call, _ -> gameDetails(call.param("id").toLongOrNull() ?: 0) })
        route("GET", "$prefix/profiles/{gameid}/status", authed { call, user -> profileStatus(user, call.param("gameid").toLongOrNull() ?: 0) })
        route("GET", "$prefix/server/queue/config", authed { call, _ -> StandInBackend.ok(queueConfig(call.query("game_id")?.toLongOrNull() ?: 0)) })
        route("POST", "$prefix/server/queue/v2", authed { call, user -> apply(user, call.body) })
        route("GET", "$prefix/server/queue/v2", authed { call, user -> poll(user, call.query("room_id")) })
        // Client app ids containing "233" use /server/queue for apply and poll; without a room it is
        // the check of the user's queue, for every client.
        route("POST", "$prefix/server/queue", authed { call, user -> apply(user, call.body) })
        route("GET", "$prefix/server/queue", authed { call, user ->
            if (call.query("room_id") == null) userQueue(user) else poll(user, call.query("room_id"))
        })
        route("POST", "$prefix/server/cancelqueue", authed { call, user -> cancel(user, call.body.get("room_id")?.asString) })
        route("GET", "/connmanager/ws") { MockResponse().withWebSocketUpgrade(socketListener()) }
    }
}

/** Registers the cloud-game routes (called from StandInBackend's init). */
fun StandInBackend.cloudGameRoutes() = cloudGame.routes(this)
