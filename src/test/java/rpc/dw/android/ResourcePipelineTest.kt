/*
 * Checks the resources the build merges. The manifest's theme and label must resolve to the app's
 * own ids, and the scheme string must be built from the app id string. One settings layout must
 * serve both the app's and the SDK module's generated binding classes, each inflated from the same
 * inflater.
 */
package rpc.dw.android

import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lorranex.cloudgame.game.databinding.GameStatusMenuBarSettingViewBinding as SdkSettingViewBinding
import rpc.dw.android.databinding.GameStatusMenuBarSettingViewBinding as AppSettingViewBinding

@RunWith(RobolectricTestRunner::class)
class ResourcePipelineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun manifestThemeAndLabelAreTheHandWrittenIds() {
        assertEquals(R.style.Theme_HamsterCloudPC, app.applicationInfo.theme)
        assertEquals(app.getString(R.string.app_name), app.applicationInfo.loadLabel(app.packageManager).toString())
        // The scheme is the literal prefix followed by the app id string, so changing either
        // resource alone fails here.
        assertEquals("tencent" + app.getString(R.string.qq_app_id), app.getString(R.string.qq_scheme))
    }

    @Test
    fun appAndSdkBindingsInflateTheOneSettingsLayout() {
        // Equal layout ids in the app's and the SDK's R classes mean both bindings inflate one
        // merged file.
        assertEquals(R.layout.game_status_menu_bar_setting_view, com.lorranex.cloudgame.R.layout.game_status_menu_bar_setting_view)
        val inflater = LayoutInflater.from(app)
        val appBinding = AppSettingViewBinding.inflate(inflater)
        val sdkBinding = SdkSettingViewBinding.inflate(inflater)
        assertTrue(appBinding.root is RelativeLayout)
        assertTrue(appBinding.rvLeftMenu is RecyclerView)
        assertEquals(R.id.setting_close, sdkBinding.settingClose.id)
    }
}
