package com.component.dxtoy.business.longc.aawifi.bean

import kotlin.jvm.JvmField

/**
 * Value-type state for an AA WiFi switch.
 */
data class ToyAAWifiSwitchState(
    @JvmField val enabled: Boolean,
    @JvmField val persistPending: Boolean,
    @JvmField val wifiState: ToyAAWifiState,
    @JvmField val activeSlot: Int?
)
