/*
 * Tests AppUpdatePolicy's version comparison, DownloadInstallGate's one-shot rule, and
 * AppUpdateCoordinator's state changes from offer to download, cancel and error. The coordinator
 * tests publish a release in the backend's update data and wait for the coordinator to offer it.
 * They then drive DownloadManager through Robolectric's shadow: requests are read back from it,
 * and completion is faked by a status change plus the system broadcast. Each release is removed
 * again afterwards, because the backend's data is shared with other tests.
 */
package rpc.dw.android.update

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.gson.JsonObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDownloadManager
import standin.StandIn

/** The rules the update flow rests on: which release is newer, and which download may be installed. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    private val backend = StandIn.backend

    @Test
    fun versionCodeDecidesAndNamesBreakTies() {
        // The arguments are the local code and name, then the remote code and name; a higher
        // remote code wins even with a lower name.
        assertTrue(AppUpdatePolicy.isRemoteVersionNewer(26090901, "1.0.1.018", 26090902, "1.0.0"))
        // A lower remote code loses even with a higher name.
        assertFalse(AppUpdatePolicy.isRemoteVersionNewer(26090901, "1.0.1.018", 26090900, "9.9"))
        assertTrue(AppUpdatePolicy.isRemoteVersionNewer(26090901, "1.0.1.018", 26090901, "1.0.1.19"))
        // With no remote code, 1.2.0-beta does not count as newer than 1.2.
        assertFalse(AppUpdatePolicy.isRemoteVersionNewer(26090901, "1.2", null, "1.2.0-beta"))
        // With neither a remote code nor a name, the result is not newer.
        assertFalse(AppUpdatePolicy.isRemoteVersionNewer(26090901, "1.2", null, null))
    }

    @Test
    fun theInstallerOpensOncePerDownload() {
        val gate = DownloadInstallGate()
        // Nothing is armed yet, so consume refuses.
        assertFalse(gate.consume(7))
        gate.arm(7)
        // An id other than the armed one is refused, and the arming stays in place.
        assertFalse(gate.consume(8))
        assertTrue(gate.consume(7))
        // An id that was already consumed is refused the second time.
        assertFalse(gate.consume(7))
    }

    @Test
    fun aNewerReleaseIsOfferedDownloadedAndCancelled() {
        withRelease(26090902, "https://download.company.example/hamster/1.0.2.apk") { coordinator, activity ->
            val info = (coordinator.state.value as AppUpdateUiState.Available).info
            assertEquals("1.0.2.001", info.versionName)
            coordinator.acceptUpdate(info)
            // Downloading starts with no progress yet, and the request's URI is the release's
            // download URL.
            assertEquals(AppUpdateUiState.Downloading(info, null), coordinator.state.value)
            assertEquals(info.downloadUrl, lastRequest(activity).uri.toString())
            coordinator.cancelOptionalDownload(info)
            assertEquals(AppUpdateUiState.Hidden, coordinator.state.value)
            // The cancel removed the queued request from DownloadManager.
            assertEquals(0, downloads(activity).requestCount)
        }
    }

    @Test
    fun unsafeAddressesAndUnreadableFilesAreRefused() {
        withRelease(26090903, "http://download.company.example/hamster/1.0.2.apk") { coordinator, _ ->
            val info = (coordinator.state.value as AppUpdateUiState.Available).info
            coordinator.acceptUpdate(info)
            // An http address is refused when the update is accepted, with INVALID_URL.
            assertEquals(AppUpdateUiState.Error(info, AppUpdateCopy.INVALID_URL), coordinator.state.value)
        }
        withRelease(26090904, "https://download.company.example/hamster/1.0.2.apk") { coordinator, activity ->
            val info = (coordinator.state.value as AppUpdateUiState.Available).info
            coordinator.acceptUpdate(info)
            // A completion with no file written gives COMPLETE_MISSING.
            complete(activity)
            assertEquals(AppUpdateUiState.Error(info, AppUpdateCopy.COMPLETE_MISSING), coordinator.state.value)

            coordinator.retry(info)
            // A text file named update.apk in the external downloads folder, which the coordinator
            // then reports as unreadable.
            File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk").writeText("not an apk")
            complete(activity)
            assertEquals(AppUpdateUiState.Error(info, AppUpdateCopy.UNREADABLE_APK), coordinator.state.value)
        }
    }

    private fun downloads(activity: ComponentActivity) = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    /**
     * Looks at download ids 0 to 20 and takes the highest one present, so a request outside that
     * range would not be found.
     */
    private fun lastRequest(activity: ComponentActivity) = shadowOf((0L..20L).mapNotNull { downloads(activity).getRequest(it) }.last())

    /** DownloadManager finishes the last download and says so. */
    private fun complete(activity: ComponentActivity) {
        val request = lastRequest(activity)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.id))
        // Idling the main looper lets the coordinator's receiver handle the broadcast before the
        // test checks the state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Publishes a release on the stand-in and runs [block] once the coordinator offers it. */
    private fun withRelease(code: Long, url: String, block: (AppUpdateCoordinator, ComponentActivity) -> Unit) {
        // Clears downloads from earlier runs, so request ids and counts start fresh.
        ShadowDownloadManager.reset()
        val release = JsonObject().apply {
            addProperty("version_code", code)
            addProperty("version_name", "1.0.2.001")
            addProperty("description", "修复已知问题")
            addProperty("download_url", url)
            addProperty("forced", false)
        }
        // The backend's update data is shared, so the release is removed again in finally.
        val releases = backend.data.getAsJsonObject("app_update").getAsJsonArray("releases")
        releases.add(release)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val coordinator = AppUpdateCoordinator(activity)
        try {
            coordinator.checkForUpdate()
            val deadline = System.currentTimeMillis() + 10_000
            // Polls in real time for up to 10 s until the coordinator leaves Hidden; if it never
            // does, block runs anyway and its cast fails.
            while (coordinator.state.value == AppUpdateUiState.Hidden && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            block(coordinator, activity)
        } finally {
            coordinator.close()
            releases.remove(release)
        }
    }
}
