/*
 * The backend routes of the in-game menu (part of the stand-in backend, see StandInBackend): the
 * play-time report that the SDK sends every minute of a session (POST /user/time/report). Each
 * session gets a report id (sid) on its first report; every later report with that sid charges one
 * minute of the signed-in user's play time (the app stand-in's user, AppRoutes), and the answer
 * carries what is left. Data in memory.
 */
package standin

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Each time report answered: the user, its sid and game id, in order. */
val timeReports: MutableList<JsonObject> = CopyOnWriteArrayList()

private val reportSessions = ConcurrentHashMap<String, Long>()

fun StandInBackend.menuRoutes() {
    route("POST", "/api/v1/client/user/time/report") { call ->
        val user = call.header("Authorization")?.let(app.tokens::get)?.let(app.users::get)
        val gameId = call.body.get("game_id")?.asInt ?: 0
        var sid = call.body.get("sid")?.asString.orEmpty()
        when {
            user == null -> StandInBackend.fail(401, "登录已失效，请重新登录", 401)
            gameId <= 0 -> StandInBackend.fail(400201, "game_id is required", 400)
            sid.isNotEmpty() && reportSessions[sid] != user.id -> StandInBackend.fail(400202, "unknown sid $sid", 400)
            else -> {
                if (sid.isEmpty()) {
                    sid = "sid-${reportSessions.size + 1}"
                    reportSessions[sid] = user.id
                } else {
                    user.playMinutes = (user.playMinutes - 1).coerceAtLeast(0.0)
                }
                timeReports += JsonObject().apply {
                    addProperty("user", user.id); addProperty("sid", sid); addProperty("game_id", gameId)
                }
                StandInBackend.ok(JsonObject().apply {
                    addProperty("sid", sid)
                    addProperty("balance", user.playMinutes.toInt())
                })
            }
        }
    }
}
