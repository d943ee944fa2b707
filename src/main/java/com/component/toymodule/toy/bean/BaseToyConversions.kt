/*
 * Converts a ToyInfo into a BaseToy made by the current engine's factory, copying its fields and
 * taking the connection status from ToyManager rather than from the ToyInfo.
 */
@file:JvmName("BaseToyKt")

package com.component.toymodule.toy.bean

import com.component.ToyCapabilityCheck
import com.component.ToyManager4
import com.component.dxtoy.base.data.bean.ToyInfo

fun ToyInfo.toBaseToy(): BaseToy {
    return ToyManager4.engine.getToy().let { baseToy ->
        baseToy.toyId = this.mac
        baseToy.version = this.version
        baseToy.type = this.type
        baseToy.name = this.showName
        baseToy.status = if (ToyManager4.contains(mac)) 1 else -1
        baseToy.battery = this.battery
        baseToy.rssi = this.rssi
        baseToy.deviceName = this.deviceName
        baseToy.uuid = this.uuid
        baseToy.deviceType = this.deviceType
        // toyId keeps the MAC as given, while macAddress drops the colons, so AA:BB:CC becomes
        // AABBCC.
        baseToy.macAddress = this.mac.replace(":", "")
        baseToy.fullName = ToyCapabilityCheck.getFullName(
            this
        )
        baseToy
    }
}

@JvmName("toBaseToyOf") fun toBaseToy(toy: ToyInfo) = toy.toBaseToy()
