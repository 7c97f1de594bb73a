/*
 * A periodic TimerTask that samples streaming stats and pushes them to the GameActivity UI. Once
 * the surface is loaded, each run reads StatDataManager and posts three updates to the UI thread.
 * These are the signal icon and latency colour chosen from the delay and network type, the latency
 * text, and a line with optional FPS and the download speed. The companion methods perform those
 * updates, and each returns early if the activity is already destroyed, since posted runnables can
 * run after teardown.
 */
package com.lorranex.cloudgame.game

import android.os.Build

import androidx.annotation.RequiresApi

import com.lorranex.cloudgame.R
import com.lorranex.cloudgame.common.Imageloader.ComGlideLoader
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComNetUtils
import com.lorranex.cloudgame.game.core.StatDataManager
import com.lorranex.cloudgame.game.utils.GameUtils

import java.util.TimerTask

import kotlin.jvm.internal.Ref

internal class GameActivityTimerTask(// 依赖主 Activity
    private val activity: GameActivity
) : TimerTask() {
    @RequiresApi(Build.VERSION_CODES.M)
    override fun run() {
        // Any exception in the body is caught and dropped, because one escaping run() would stop
        // the Timer thread and every later run.
        try {
            if (GameUtils.checkActivityDestroy(activity.mActContext)) {
                return
            }

            // Until the surface is loaded, nothing is sampled or shown.
            if (activity.mIsSurfaceLoad) {
                val data = StatDataManager.getInstance()
                    .stat()

                val fpsInfo = StringBuffer()

                // FPS is added only when the setting is on; otherwise the line starts with the
                // space before the speed part.
                if (ComSPHelper.getSpComAppShowFPS()) {
                    fpsInfo.append("FPS: " + data.fps)
                }

                // The delay is boxed so one value reaches both the icon update and GameUiUpdater,
                // which takes it as Serializable.
                val delay = Ref.IntRef()
                delay.element = data.delay

                // 信号图标更新
                val netType = ComNetUtils.getNetworkState(activity.mActContext)
                activity.runOnUiThread {
                    updateSignalIcon(activity, delay, netType)
                }

                // 时延更新
                activity.runOnUiThread(
                    GameUiUpdater(
                        activity, delay, 0
                    )
                )

                // append returns the same buffer, so strBuffer is fpsInfo; for example, fps 60,
                // flowrate 3.2 and unit MB/s give "FPS: 60 下行速度: 3.2 MB/s".
                val strBuffer =
                    fpsInfo.append(" 下行速度: " + data.flowrate + " " + data.unit)

                // 帧率、流量更新
                activity.runOnUiThread(
                    GameUiUpdater(
                        activity, strBuffer, 1
                    )
                )
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        internal fun updateDelayText(activity: GameActivity, delay: Ref.IntRef) {
            if (GameUtils.checkActivityDestroy(activity.mActContext)) {
                return
            }

            // Shows the raw delay with a suffix, so 85 becomes "85 ms".
            activity.binding.connectionState.text = delay.element.toString() + " ms"
        }

        internal fun updateAppVersionText(activity: GameActivity, buffer: StringBuffer) {
            if (GameUtils.checkActivityDestroy(activity.mActContext)) {
                return
            }

            activity.binding.appVersionDown.text = buffer.toString()
        }

        private fun updateSignalIcon(activity: GameActivity, delay: Ref.IntRef, netType: Int) {
            if (GameUtils.checkActivityDestroy(activity.mActContext)) {
                return
            }

            val delay = delay.element
            // The checks run in order, so 200 falls in the third band: 0–100 and 101–150 use
            // levels 1 and 2 with colour game_wifi_3, 151–200 uses level 3 with game_wifi_1, and
            // 201–460 uses level 4 with game_wifi_2. netType 1 picks the wifi icons and any other
            // value the wireless set. A negative delay or one above 460 leaves the icon and colour
            // unchanged.
            if (delay in 0..100) {
                ComGlideLoader.comLoadImageById(
                        activity.mActContext,
                    if (netType == 1) R.drawable.game_wifi_1 else R.drawable.game_wrieless_1,
                    activity.binding.connectionStateImage
                )

                activity.binding.connectionState.setTextColor(
                        activity.mActContext.resources.getColor(R.color.game_wifi_3)
                )
            } else if (delay in 101..150) {
                ComGlideLoader.comLoadImageById(
                        activity.mActContext,
                    if (netType == 1) R.drawable.game_wifi_2 else R.drawable.game_wrieless_2,
                    activity.binding.connectionStateImage
                )

                activity.binding.connectionState.setTextColor(
                        activity.mActContext.resources.getColor(R.color.game_wifi_3)
                )
            } else if (delay in 151..200) {
                ComGlideLoader.comLoadImageById(
                        activity.mActContext,
                    if (netType == 1) R.drawable.game_wifi_3 else R.drawable.game_wrieless_3,
                    activity.binding.connectionStateImage
                )

                activity.binding.connectionState.setTextColor(
                        activity.mActContext.resources.getColor(R.color.game_wifi_1)
                )
            } else if (delay in 200..460) {
                ComGlideLoader.comLoadImageById(
                        activity.mActContext,
                    if (netType == 1) R.drawable.game_wifi_4 else R.drawable.game_wrieless_4,
                    activity.binding.connectionStateImage
                )

                activity.binding.connectionState.setTextColor(
                        activity.mActContext.resources.getColor(R.color.game_wifi_2)
                )
            }
        }
    }
}
