/*
 * Asks for and reads the device type reply "<symbol>:<version>:<MAC>;" (MAC as 12 hex digits
 * without colons), e.g. "s:3:C4A5DF0D1E42;". It records the type on the toy (deviceType, which
 * the connect timeout check waits for, symbol, version, and the matching config item with its
 * type and name) and posts ToyTypeEvent for the device type listeners. The result is the device
 * type text.
 */
package com.component

import com.component.dxtoy.utils.EventUtils

object DeviceTypeRegistry : ReplyHandler<String> {
    private val DEVICE_TYPE = Regex("^[A-Za-z0-9]+:\\d+:[0-9A-Fa-f]{12}$")

    /** Asks the toy for its device type (GET_DEVICE_TYPE, and on connection). */
    fun query(mac: String) {
        QueryInfoCommand(mac).send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        DEVICE_TYPE.matches(value.removeSuffix(";"))

    /** A mac with no known toy is skipped and gives null. */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): String? {
        val toy = ToyLookup.findToy(mac) ?: return null
        val deviceType = value.removeSuffix(";")
        val fields = deviceType.split(":")
        toy.deviceType = deviceType
        toy.symbol = fields[0]
        toy.version = fields[1].toInt()
        toy.toyConfig = ConfigRegistry.findToyItem(toy.symbol, toy.version)
        toy.toyConfig?.let {
            toy.type = it.type
            toy.showName = it.showName
        }
        EventUtils.post(ToyTypeEvent(mac, deviceType))
        return deviceType
    }
}
