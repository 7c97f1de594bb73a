/*
 * Checks that analytics start only once privacy consent is recorded and stop when consent is
 * withdrawn. The collection flag, the configured key and channel, the logged events and the
 * resumed page are read back from UMConfigure and MobclickAgent.
 */
package rpc.dw.android.data

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rpc.dw.android.BuildConfig

@RunWith(RobolectricTestRunner::class)
class UmengAnalyticsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun analyticsStartOnlyAfterConsentAndStopWhenItIsWithdrawn() {
        // Withdrawing first means the first start runs with no consent recorded.
        UmengAnalytics.onConsentWithdrawn(app)
        UmengAnalytics.startAfterConsent(activity)
        assertFalse(UMConfigure.isCollecting())

        PrivacyConsent.accept(app)
        UmengAnalytics.startAfterConsent(activity)
        assertTrue(UMConfigure.isCollecting())
        assertEquals(listOf(BuildConfig.UMENG_APP_KEY, BuildConfig.UMENG_CHANNEL), listOf(UMConfigure.appKey(), UMConfigure.channel()))
        // A successful start logs this event as the latest one.
        assertEquals("app_start_after_privacy", MobclickAgent.events().last())
        assertSame(activity, MobclickAgent.resumedPage())
        UmengAnalytics.stopForeground(activity)
        assertNull(MobclickAgent.resumedPage())

        // Withdrawing after another start both stops collection and clears the resumed page.
        UmengAnalytics.startAfterConsent(activity)
        UmengAnalytics.onConsentWithdrawn(app)
        assertFalse(UMConfigure.isCollecting())
        assertNull(MobclickAgent.resumedPage())
    }
}
