/*
 * Pairs whether MQTT is enabled with its current link state.
 */
package com.component.dxtoy.business.longc.aawifi.bean

public data class ToyAAWifiMqttStatus(
    @JvmField public val enabled: Boolean,
    @JvmField public val state: ToyAAWifiMqttState,
)
