/*
 * Reads the battery reply "BAT:<level>;", or "BAT:<level>:<charging>;" with charging 1 while the
 * toy charges. It stores the level on the toy and posts MacBattery, or BatteryStatus while
 * charging, for ToyEventManager's battery listeners; the result is whether the toy is charging.
 * ToyManager4 registers it for every reply.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

object BatteryRegistry : ReplyHandler<Boolean> {
    private const val HEAD = "BAT:"

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(HEAD)

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Boolean? {
        // "BAT:80;" gives level 80, not charging; "BAT:80:1;" gives level 80, charging.
        val values = value.extractIntList(HEAD, split = ":")
        val level = values.getOrNull(0) ?: -1
        val isCharging = values.getOrNull(1) == 1
        ToyLookup.findToy(mac)?.battery = level
        EventUtils.post(if (isCharging) BatteryStatus(mac, level) else MacBattery(mac, level))
        return isCharging
    }
}
