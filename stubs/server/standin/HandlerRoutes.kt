/*
 * The backend routes of the on-screen gamepad's layouts (part of the stand-in backend, see
 * StandInBackend), as the game's loader calls them: GET /api/v1/client/gamepad/{default,custom,basic}
 * ?game_id&pad_type and POST /api/v1/client/gamepad. Seeded from the "gamepad" key of
 * stubs/backend-data.json: one default layout and one list of addable controls per pad type, the same
 * for every game. A user's saved layouts (gamepad.custom, keyed by the Authorization header, game and
 * pad type) are kept in memory beside the seed.
 *
 * A custom layout comes back with each control's default_* fields and the default_screen_* size of
 * the default layout, which the pad and its editor scale by. A user who saved none gets the default
 * layout as custom layout 0, whose controls carry only default_* values (id 0 draws those).
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private val StandInBackend.gamepad: JsonObject get() = data.getAsJsonObject("gamepad")

private val LAYOUT_FIELDS = listOf("width", "height", "position_x", "position_y", "alpha", "visible", "value", "code",
    "operation", "angle", "combo", "name", "key_type", "style", "display_name", "display_text")

fun StandInBackend.handlerRoutes() {
    route("GET", "/api/v1/client/gamepad/default") { call ->
        val layout = defaultLayout(call.query("pad_type"))
        if (layout == null) StandInBackend.fail(201026, "no default layout")
        else StandInBackend.ok(JsonArray().apply { add(layout.deepCopy().apply { addProperty("game_id", gameId(call)) }) })
    }
    route("GET", "/api/v1/client/gamepad/basic") { call ->
        val basic = gamepad.getAsJsonObject("basic").getAsJsonArray(call.query("pad_type").orEmpty())
        if (basic == null || basic.size() == 0) StandInBackend.fail(201026, "no basic controls") else StandInBackend.ok(basic)
    }
    route("GET", "/api/v1/client/gamepad/custom") { call ->
        val default = defaultLayout(call.query("pad_type"))
        if (default == null) {
            StandInBackend.fail(201026, "no layout")
        } else {
            val saved = savedLayout(call.header("Authorization").orEmpty(), gameId(call), default["pad_type"].asInt)
            val layout = saved?.deepCopy() ?: default.deepCopy().apply {
                addProperty("id", 0)
                for (button in getAsJsonArray("buttons").map { it.asJsonObject }) {
                    for (field in LAYOUT_FIELDS) button.get(field)?.let { button.add("default_$field", it) }
                    button.add("default_id", button["id"])
                    for (field in listOf("id", "width", "height", "position_x", "position_y")) button.addProperty(field, 0)
                }
            }
            layout.addProperty("game_id", gameId(call))
            layout.add("default_screen_width", default["screen_width"])
            layout.add("default_screen_height", default["screen_height"])
            if (saved != null) {
                // each saved control takes the default_* of the default or addable control of its name
                val basic = gamepad.getAsJsonObject("basic").getAsJsonArray(default["pad_type"].asString) ?: JsonArray()
                val origins = (default.getAsJsonArray("buttons") + basic).map { it.asJsonObject }.associateBy { it["name"].asString }
                for (button in layout.getAsJsonArray("buttons").map { it.asJsonObject }) {
                    val origin = origins[button["name"]?.asString] ?: button
                    for (field in LAYOUT_FIELDS) (origin.get(field) ?: button.get(field))?.let { button.add("default_$field", it) }
                    button.add("default_id", origin["id"])
                }
            }
            StandInBackend.ok(JsonArray().apply { add(layout) })
        }
    }
    route("POST", "/api/v1/client/gamepad") { call ->
        val body = call.body
        val user = call.header("Authorization").orEmpty()
        val gameId = body.get("game_id")?.asInt ?: 0
        val padType = body.get("pad_type")?.asInt ?: 0
        val buttons = body.getAsJsonArray("buttons")
        val id = body.get("id")?.asInt ?: 0
        val saved = savedLayout(user, gameId, padType)
        when {
            gameId <= 0 || defaultLayout(padType.toString()) == null || buttons == null ->
                StandInBackend.fail(400201, "game_id, a served pad_type and buttons are required", 400)
            id != 0 && saved?.get("id")?.asInt != id -> StandInBackend.fail(404201, "no layout $id of this user")
            else -> {
                val layout = JsonObject()
                for (field in listOf("name", "pad_type", "screen_width", "screen_height")) body.get(field)?.let { layout.add(field, it) }
                layout.addProperty("id", if (id != 0) id else nextId())
                layout.add("buttons", JsonArray().apply {
                    for (button in buttons.map { it.asJsonObject }) add(JsonObject().apply {
                        val buttonId = button.get("id")?.asInt ?: 0
                        addProperty("id", if (buttonId != 0) buttonId else nextId())
                        for (field in LAYOUT_FIELDS) button.get(field)?.let { add(field, it) }
                    })
                })
                val custom = gamepad.getAsJsonArray("custom")
                if (saved != null) custom.remove(custom.first { it.asJsonObject["layout"] === saved })
                custom.add(JsonObject().apply {
                    addProperty("user", user)
                    addProperty("game_id", gameId)
                    addProperty("pad_type", padType)
                    add("layout", layout)
                })
                StandInBackend.ok()
            }
        }
    }
}

private fun gameId(call: StandInBackend.Call): Int = call.query("game_id")?.toIntOrNull() ?: 0

private fun StandInBackend.defaultLayout(padType: String?): JsonObject? =
    gamepad.getAsJsonObject("default").getAsJsonObject(padType.orEmpty())

private fun StandInBackend.savedLayout(user: String, gameId: Int, padType: Int): JsonObject? =
    gamepad.getAsJsonArray("custom").map { it.asJsonObject }
        .lastOrNull { it["user"].asString == user && it["game_id"].asInt == gameId && it["pad_type"].asInt == padType }
        ?.getAsJsonObject("layout")

private fun StandInBackend.nextId(): Int {
    val id = gamepad["next_id"].asInt
    gamepad.addProperty("next_id", id + 1)
    return id
}
