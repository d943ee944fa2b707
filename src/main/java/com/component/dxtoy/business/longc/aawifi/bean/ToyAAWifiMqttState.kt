/*
 * Lists the MQTT link states with their numeric codes.
 */
package com.component.dxtoy.business.longc.aawifi.bean

public enum class ToyAAWifiMqttState(public val code: Int) {
    STOPPED(0),
    STARTING(1),
    CONNECTING(2),
    CONNECTED(3),
    DISCONNECTED(4),
    BACKOFF(5);

    public companion object {
        public fun fromCode(code: Int): ToyAAWifiMqttState? {
            // Returns null for any code other than 0 to 5 instead of throwing.
            return values().firstOrNull { it.code == code }
        }
    }
}
