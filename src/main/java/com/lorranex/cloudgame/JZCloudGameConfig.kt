/*
 * Holds five optional connection and identity strings, set through a fluent Builder. Each setter
 * stores one value and returns the same Builder so calls can be chained. A setter that is never
 * called leaves its field null in the built config. build copies the current values into a new
 * object, so one Builder can produce several configs.
 */
package com.lorranex.cloudgame

/**
 * The private constructor makes the Builder the only way to create an instance.
 */
class JZCloudGameConfig private constructor(
    val baseUrl: String?,
    val socketUrl: String?,
    val appId: String?,
    val channelId: String?,
    val versionCode: String?
) {
    class Builder {
        private var baseUrl: String? = null
        private var socketUrl: String? = null
        private var appId: String? = null
        private var channelId: String? = null
        private var versionCode: String? = null

        fun setBaseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        fun setSocketUrl(socketUrl: String): Builder {
            this.socketUrl = socketUrl
            return this
        }

        fun setAppId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun setChannelId(channelId: String): Builder {
            this.channelId = channelId
            return this
        }

        fun setVersionCode(versionCode: String): Builder {
            this.versionCode = versionCode
            return this
        }

        fun build(): JZCloudGameConfig {
            return JZCloudGameConfig(
                baseUrl = baseUrl,
                socketUrl = socketUrl,
                appId = appId,
                channelId = channelId,
                versionCode = versionCode
            )
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write JZCloudGameConfig.builder() without going through
         * Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
