/*
 * Pairs each transport with an integer code; fromCode scans the values and returns null when no
 * code matches.
 */
package com.component.dxtoy.business.longc.aawifi.bean

/**
 * Transport identified by a numeric code.
 */
enum class ToyAAWifiTransport(val code: Int) {
    ORDINARY_UART(0),
    PROVISIONING(1);

    companion object {
        fun fromCode(code: Int): ToyAAWifiTransport? =
            values().firstOrNull { it.code == code }
    }
}
