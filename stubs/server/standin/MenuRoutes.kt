/*
 * The backend routes of the in-game menu (part of the stand-in backend, see StandInBackend): the
 * play-time report that the SDK sends every minute of a session (POST /user/time/report). Each
 * session gets a report id (sid) on its first report; every later report with that sid charges one
 * minute of the caller's play time. Data in memory: a new user has no play time (tests that need
 * some set it in playMinutes).
 */
package standin

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Play time left, in minutes, by the caller's Authorization header ("" when it sends none). */
val playMinutes: MutableMap<String, Int> = ConcurrentHashMap()

/** Each time report received: the caller, its sid (new or charged) and game id, in order. */
val timeReports: MutableList<JsonObject> = CopyOnWriteArrayList()

private val reportSessions = ConcurrentHashMap<String, String>()

fun StandInBackend.menuRoutes() {
    route("POST", "/api/v1/client/user/time/report") { call ->
        val user = call.header("Authorization").orEmpty()
        val gameId = call.body.get("game_id")?.asInt ?: 0
        var sid = call.body.get("sid")?.asString.orEmpty()
        when {
            gameId <= 0 -> StandInBackend.fail(400201, "game_id is required", 400)
            sid.isNotEmpty() && reportSessions[sid] != user -> StandInBackend.fail(400202, "unknown sid $sid", 400)
            else -> {
                if (sid.isEmpty()) {
                    sid = "sid-${reportSessions.size + 1}"
                    reportSessions[sid] = user
                } else {
                    playMinutes[user] = ((playMinutes[user] ?: 0) - 1).coerceAtLeast(0)
                }
                timeReports += JsonObject().apply {
                    addProperty("user", user); addProperty("sid", sid); addProperty("game_id", gameId)
                }
                StandInBackend.ok(JsonObject().apply {
                    addProperty("sid", sid)
                    addProperty("balance", playMinutes[user] ?: 0)
                })
            }
        }
    }
}
