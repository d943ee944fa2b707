package com.component.dxtoy.business.longc.aawifi.bean

/**
 * AA Wi-Fi 槽位。
 */
public data class ToyAAWifiSlot(
    @JvmField public val index: Int,
    @JvmField public val valid: Boolean,
    @JvmField public val active: Boolean,
    @JvmField public val connected: Boolean,
    @JvmField public val connecting: Boolean,
    @JvmField public val roamingCandidate: Boolean,
    @JvmField public val priorityRank: Int?,
    @JvmField public val lastUsedSequence: Long,
    @JvmField public val ssid: String?,
)
