/*
 * Snapshot of the Wi-Fi link, built from a state code and a flags bitfield. Each boolean is worked
 * out once at construction from one flag bit, and connected is also true when the state alone is
 * CONNECTED. The SSID bytes are copied when stored and again on each read, so callers cannot
 * change the stored array.
 */
package com.component.dxtoy.business.longc.aawifi.bean

/**
 * AA Wi-Fi 状态快照。
 *
 * - `connected = state == CONNECTED || (flags & 2) != 0`
 * - `rssi` 只有在 `rssiValid == true` 时才可信
 */
public class ToyAAWifiStatus(
    @JvmField public val state: ToyAAWifiState,
    @JvmField public val flags: Int,
    @JvmField public val rssi: Int?,
    @JvmField public val retryCount: Int,
    @JvmField public val ssid: String?,
    ssidBytes: ByteArray,
) {
    /** SSID 原始字节的副本。 */
    private val rawSsidBytes: ByteArray = ssidBytes.copyOf()

    /** AA Wi-Fi 是否已连接。 */
    @JvmField
    public val connected: Boolean = state == ToyAAWifiState.CONNECTED || (flags and FLAG_CONNECTED) != 0

    /** `rssi` 是否有效。 */
    @JvmField
    public val rssiValid: Boolean = (flags and FLAG_RSSI_VALID) != 0

    /** 是否已有 Wi-Fi 凭证。 */
    @JvmField
    public val hasCredentials: Boolean = (flags and FLAG_HAS_CREDENTIALS) != 0

    /** 是否有待处理的 BLE 凭证。 */
    @JvmField
    public val pendingBleCredentials: Boolean = (flags and FLAG_PENDING_BLE_CREDENTIALS) != 0

    /** 返回状态快照中缓存的 SSID 原始字节副本。 */
    public fun getSsidBytes(): ByteArray = rawSsidBytes.copyOf()

    public companion object {
        /** 已知标志位的掩码。 */
        public const val KNOWN_FLAGS_MASK: Int = 0x0f

        // Bits outside KNOWN_FLAGS_MASK stay in flags, but no property here decodes them; e.g.
        // flags 0x05 sets rssiValid and hasCredentials, and connected is then true only if state
        // is CONNECTED.
        public const val FLAG_RSSI_VALID: Int = 0x0001
        public const val FLAG_CONNECTED: Int = 0x0002
        public const val FLAG_HAS_CREDENTIALS: Int = 0x0004
        public const val FLAG_PENDING_BLE_CREDENTIALS: Int = 0x0008
    }
}
