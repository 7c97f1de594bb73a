/*
 * Sets up the cloud game SDK in one call: it initializes the shared utilities and the ARouter
 * router with the Application, registers two route tables, and stores the secret. It then resolves
 * every connection and identity setting and writes each one through ComSPHelper. The isRelease
 * flag picks the default HTTP and socket endpoints. An optional JZCloudGameConfig can override
 * either endpoint, the app id, the channel and the version code. The device id and app config are
 * always written from fixed values.
 */
package com.lorranex.cloudgame

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.lorranex.cloudgame.common.aroute.ComArouteUtils
import com.lorranex.cloudgame.common.sp.ComSPHelper
import com.lorranex.cloudgame.common.utils.ComBaseUtils

object JZCloudGameInitializer {
    /**
     * These fallbacks apply when config is null or when its matching field is null.
     */
    private const val DEFAULT_APP_ID = "YOUR_APP_ID"
    private const val DEFAULT_CHANNEL_ID = "PartnerSDK"
    private const val DEFAULT_VERSION_CODE = "25052801"
    private const val DEFAULT_DEVICE_ID = "dsdsdsdsdsdsds"

    /**
     * isRelease picks which pair of endpoints is the default, and a non-null config field replaces
     * either endpoint on its own.
     */
    private const val RELEASE_BASE_URL = "https://api.release.example"
    private const val RELEASE_SOCKET_URL = "wss://ws.release.example:31080/connmanager/ws"
    private const val DEBUG_BASE_URL = "http://api.test.example"
    private const val DEBUG_SOCKET_URL = "ws://ws.test.example:31080/connmanager/ws"

    /**
     * 初始化云游戏SDK的基础配置
     *
     * @param application Application对象。
     * @param secretID 密钥。
     * @param isRelease 是否为发布环境。
     * @param openLog 是否开启日志。
     * @param config 可选的云游戏配置。
     */
    @JvmStatic
    fun initializeConfig(
        application: Application,
        secretID: String,
        isRelease: Boolean,
        openLog: Boolean = false,
        config: JZCloudGameConfig? = null
    ) {
        ComBaseUtils.init(application)
        ComBaseUtils.initApplication(application)
        ComSPHelper.saveSPComLogDebug(openLog)
        ARouter.init(application)
        ComArouteUtils.addRouteTables("lib_heartbeat", "module_game")
        ComSPHelper.putSecretID(secretID)

        // A non-null config.baseUrl wins in both environments; for example, isRelease false with a
        // config whose baseUrl is null gives DEBUG_BASE_URL. The socket URL below follows the same
        // rule.
        val finalBaseUrl: String
        if (isRelease) {
            finalBaseUrl = if (config != null) {
                config.baseUrl ?: RELEASE_BASE_URL
            } else {
                RELEASE_BASE_URL
            }
        } else {
            finalBaseUrl = if (config != null) {
                config.baseUrl ?: DEBUG_BASE_URL
            } else {
                DEBUG_BASE_URL
            }
        }

        val finalSocketUrl: String
        if (isRelease) {
            finalSocketUrl = if (config != null) {
                config.socketUrl ?: RELEASE_SOCKET_URL
            } else {
                RELEASE_SOCKET_URL
            }
        } else {
            finalSocketUrl = if (config != null) {
                config.socketUrl ?: DEBUG_SOCKET_URL
            } else {
                DEBUG_SOCKET_URL
            }
        }

        ComSPHelper.saveSPComBaseUrl(finalBaseUrl)
        ComSPHelper.saveSPComWebSockeUrl(finalSocketUrl)

        // Safe calls make a null config and a null field act alike, since both fall through to the
        // default constant.
        val finalAppId: String = config?.appId ?: DEFAULT_APP_ID
        val finalChannelId: String = config?.channelId ?: DEFAULT_CHANNEL_ID
        val finalVersionCode: String = config?.versionCode ?: DEFAULT_VERSION_CODE

        ComSPHelper.saveSpComClientAppId(finalAppId)
        ComSPHelper.saveChannel(finalChannelId)
        ComSPHelper.saveVersionCode(finalVersionCode)
        // These two values are written the same way whatever config or isRelease is passed.
        ComSPHelper.spSaveComDeviceID(DEFAULT_DEVICE_ID)
        ComSPHelper.spSaveComAPPConfig("2")
    }
}
