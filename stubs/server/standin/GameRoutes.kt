/*
 * The backend routes of the cloud game session (part of the stand-in backend, see StandInBackend):
 * server allocation, which hands out a host of the stand-in game server (StandIn.gameServer, on
 * 127.0.0.1), the feedback labels and feedback, the one-hour price and the app packages that the
 * game's dialogs download (the gamepad layouts are HandlerRoutes.kt). Data in
 * memory, seeded from the "game" key of stubs/backend-data.json.
 */
package standin

import CG.PROTO.ProtocolCommon
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

/** Feedback received by POST /feedback/add (of the run's backend), in order. */
val gameFeedbacks: MutableList<JsonObject> = CopyOnWriteArrayList()

private val StandInBackend.game: JsonObject get() = data.getAsJsonObject("game") ?: JsonObject()

fun StandInBackend.gameRoutes() {
    route("POST", "/api/v1/client/server/allocgp") { call ->
        val gameId = call.body.get("game_id")?.asInt ?: 0
        val gameMode = call.body.get("game_mode")?.asInt ?: 0
        when {
            gameId <= 0 -> StandInBackend.fail(400101, "game_id is missing", 400)
            ProtocolCommon.GameMode.forNumber(gameMode) == null -> StandInBackend.fail(400102, "game_mode $gameMode is not served", 400)
            else -> {
                val server = StandIn.gameServer
                val host = server.allocate(gameId, gameMode)
                if (host == null) {
                    StandInBackend.fail(503101, "no free game server", 503)
                } else {
                    StandInBackend.ok(JsonObject().apply {
                        addProperty("gsm_id", 1)
                        addProperty("gs_id", host.hostId)
                        addProperty("gp_id", host.hostId)
                        addProperty("gp_ip", server.host)
                        addProperty("tcp_port", server.port)
                        addProperty("udp_port", server.port)
                        addProperty("token", host.token)
                        addProperty("game_mode", host.gameMode)
                        addProperty("game_id", host.gameId)
                        addProperty("game_extra_id", host.gameExtraId)
                        addProperty("session_id", host.token)
                    })
                }
            }
        }
    }
    route("GET", "/api/v1/client/feedback") { _ ->
        StandInBackend.ok(game.getAsJsonArray("feedbackLabels") ?: JsonArray())
    }
    route("POST", "/api/v1/client/feedback/add") { call ->
        val type = call.body.get("feedback_type")?.asString.orEmpty()
        if (type.isEmpty() || (call.body.get("game_id")?.asInt ?: 0) <= 0) {
            StandInBackend.fail(400103, "feedback_type and game_id are required", 400)
        } else {
            gameFeedbacks += call.body
            StandInBackend.ok(com.google.gson.JsonPrimitive(gameFeedbacks.size.toString()))
        }
    }
    // the app packages that the game's dialogs download (an APK's bytes, as a file server sends them)
    route("GET", "/download/{name}") { call ->
        val file = game.getAsJsonObject("downloads")?.get(call.params["name"])?.asString
        if (file == null) StandInBackend.fail(404, "no such file", 404)
        else okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(file)
    }
    route("GET", "/api/v1/client/products/onehour") { _ ->
        StandInBackend.ok(JsonObject().apply { addProperty("point", game.get("oneHourPoints")?.asInt ?: 0) })
    }
}
