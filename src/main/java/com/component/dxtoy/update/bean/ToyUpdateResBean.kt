/*
 * A firmware update offered for a toy: the target version, whether it is mandatory, whether it
 * may use speed mode, the image URL, the manifest (TLV) URL and the optional Wi-Fi image and
 * manifest URLs, plus the server's permission for a silent update.
 */
package com.component.dxtoy.update.bean

data class ToyUpdateResBean(
    val version: Int,
    val isMandatoryUpdate: Boolean,
    val isSpeedMode: Boolean,
    val url: String,
) {
    var tlvUrl: String? = null
    var wifiBinUrl: String? = null
    var wifiManifestTlvUrl: String? = null

    /**
     * 是否允许静默升级（网络返回）
     */
    var isSupportSilentUpdateByNet: Boolean = false
}
