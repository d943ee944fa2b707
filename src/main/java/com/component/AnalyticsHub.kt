/*
 * Entry to the app facts the SDK reports with (only the parts in use so far): config() gives the
 * app code (from appInfo()) and the app version, both read from AppConfig; settings() gives the
 * channel type of the environment registered with Toy; logEvent records an analytics event.
 */
package com.component

object AnalyticsHub {
    /** Java-style access (AnalyticsHub.instance.logEvent) used by ConnectErrorReporter. */
    val instance: AnalyticsHub get() = this

    fun config(): Config = Config

    /** No analytics backend is in the SDK, so an event goes to the log under its id. */
    fun logEvent(eventId: String, message: String) {
        Logger.log("$eventId: $message")
    }

    object Config {
        fun appInfo(): AppInfo = AppInfo

        fun appVersion(): String = AppConfig.getAppVersionName().orEmpty()
    }

    fun settings(): Settings = Settings

    object Settings {
        fun channelType(): ChannelType = SdkEnvironment.getEnv().getType()
    }

    object AppInfo {
        fun appCode(): String = AppConfig.getAppName().orEmpty()
    }
}
