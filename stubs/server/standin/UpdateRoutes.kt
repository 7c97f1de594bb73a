/*
 * Stand-in for the backend's release information (the app's update check, AppUpdateCoordinator):
 * the releases are kept in memory under "app_update" of stubs/backend-data.json, and the newest one
 * (highest version_code) is what the backend tells the app.
 */
package standin

import com.google.gson.JsonObject
import standin.StandInBackend.Companion.ok

fun StandInBackend.updateRoutes() {
    route("GET", "/api/v1/client/app/version") { _ ->
        val releases = data.getAsJsonObject("app_update").getAsJsonArray("releases").map { it.asJsonObject }
        ok(releases.maxByOrNull { it.get("version_code").asLong } ?: JsonObject())
    }
}
