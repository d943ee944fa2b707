/*
 * Entry to the app facts the SDK reports with (only the parts in use so far): config() gives the
 * app code (from appInfo()) and the app version, both read from AppConfig; settings() gives the
 * channel type of the environment registered with Toy.
 */
package com.component

object AnalyticsHub {
    fun config(): Config = Config

    object Config {
        fun appInfo(): AppInfo = AppInfo

        fun appVersion(): String = AppConfig.getAppVersionName().orEmpty()
    }

    fun settings(): Settings = Settings

    object Settings {
        fun channelType(): ChannelType = Toy.getEnv().getType()
    }

    object AppInfo {
        fun appCode(): String = AppConfig.getAppName().orEmpty()
    }
}
