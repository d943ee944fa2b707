/*
 * Holds the request parameters for fetching toy configuration; app type, platform and data version
 * fall back to defaults.
 */
package com.component.dxtoy.config.bean

data class ToyConfigReqBean(
    val appType: String? = "unknown",

    /**
     * 平台，默认android
     */
    val platform: String? = "android",

    /**
     * 应用版本号
     */
    val appVersion: String? = null,

    /**
     * 配置数据版本，比如1
     */
    val dataVersion: String? = "1",
)
