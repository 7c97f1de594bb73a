/*
 * Starts Umeng analytics once consent is given and moves manual page tracking between activities.
 * startAfterConsent does nothing until PrivacyConsent reports acceptance. It runs the one-time
 * setup on the first accepted call, then pauses any previously tracked activity and resumes the
 * given one. stopForeground pauses only the tracked activity. onConsentWithdrawn pauses it,
 * reports the refusal and resets the flag, so a later consent runs setup again. The activity is
 * held weakly, and every entry point locks on the object.
 */
package rpc.dw.android.data

import android.app.Activity
import android.content.Context
import android.util.Log
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference
import rpc.dw.android.BuildConfig

/** Initializes Umeng only after analytics consent has been accepted. */
internal object UmengAnalytics {
    private const val TAG = "HamsterUmeng"

    private var initialized = false
    private var foregroundActivity = WeakReference<Activity?>(null)

    @Synchronized
    fun startAfterConsent(activity: Activity) {
        if (!PrivacyConsent.isAnalyticsAccepted(activity)) return
        val applicationContext = activity.applicationContext
        if (!initialized) {
            val channel = InstallChannel.current(applicationContext)
            UMConfigure.setLogEnabled(false)
            // preInit and the grant result are submitted before init. Page collection is set to
            // manual, so only the onResume and onPause calls below record pages.
            UMConfigure.preInit(applicationContext, BuildConfig.UMENG_APP_KEY, channel)
            UMConfigure.submitPolicyGrantResult(applicationContext, true)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            MobclickAgent.setCatchUncaughtExceptions(false)
            UMConfigure.init(
                applicationContext,
                BuildConfig.UMENG_APP_KEY,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null,
            )
            MobclickAgent.onEvent(applicationContext, "app_start_after_privacy")
            Log.i(TAG, "initialized after privacy consent; channel=$channel; startup event queued")
            initialized = true
        }
        // Move page tracking to this activity if it is not the tracked foreground one yet.
        if (foregroundActivity.get() !== activity) {
            foregroundActivity.get()?.let(MobclickAgent::onPause)
            MobclickAgent.onResume(activity)
            foregroundActivity = WeakReference(activity)
        }
    }

    @Synchronized
    fun onConsentWithdrawn(context: Context) {
        foregroundActivity.get()?.let(MobclickAgent::onPause)
        foregroundActivity.clear()
        if (initialized) {
            UMConfigure.submitPolicyGrantResult(context.applicationContext, false)
        }
        initialized = false
    }

    @Synchronized
    fun stopForeground(activity: Activity) {
        if (initialized && foregroundActivity.get() === activity) {
            MobclickAgent.onPause(activity)
            foregroundActivity.clear()
        }
    }
}
