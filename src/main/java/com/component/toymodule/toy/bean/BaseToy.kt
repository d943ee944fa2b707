/*
 * Holds the state of one toy in plain mutable fields and asks ToyManager for live facts such as
 * connection state and the available version. toyVersion keeps a private cache: the getter fills
 * it lazily from ToyManager and falls back to "1", while the setter rewrites some values depending
 * on name, so name should be set before toyVersion.
 */
package com.component.toymodule.toy.bean

import com.component.ToyManager4
import com.component.ToyNameUtils
import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 玩具基础类
 *
 */
open class BaseToy {
    var toyId: String? = null //id
    var version = 0 //版本号
    var type //玩具种类
            : String? = null
    var name //玩具名
            : String? = null
    var status = -1 //-1 = not connect, 1=connected
    var battery = -1 //电量
    var rssi = 50 //信号强度
    var deviceName //设备名称
            : String? = null
    var uuid //uuid
            : String? = null
    var deviceType //设备类型
            : String? = null
    var macAddress //设备地址
            : String? = null
    private var toyVersionCache: String? = null
    var fullName //名字全称
            : String? = null

    constructor()
    constructor(toyId: String, version: Int, type: String?, macAddress: String?) {
        this.toyId = toyId
        this.version = version
        this.type = type
        this.macAddress = macAddress
    }

    var toyVersion: String
        get() {
            // Looks up only when nothing usable is cached and an id exists, so a toy without an id
            // reports "1" unless a version was set.
            if (toyVersionCache.isNullOrEmpty() && toyId != null) {
                val availableToy = ToyManager4.findAvailableToy(toyId!!)
                // Stays null when no version is available, so the lookup is retried next time
                toyVersionCache = availableToy?.let { ToyNameUtils.getToyVersion(it) }?.ifEmpty { "1" }
            }
            return toyVersionCache ?: "1"
        }
        set(value) {
            // Values starting with A or B are rewritten depending on whether name contains mini or
            // pro, ignoring case; every other value is cached unchanged.
            if (value.startsWith("A")) {
                val split = value.split("").filter { it.isNotEmpty() }.toTypedArray()
                val toyModel = split.getOrNull(1) ?: ""
                toyVersionCache = if (name?.lowercase()?.contains("mini") == true) split.getOrNull(1) ?: "1" else "mini $toyModel"
            } else if (value.startsWith("B")) {
                val split = value.split("").filter { it.isNotEmpty() }.toTypedArray()
                val toyModel = split.getOrNull(1) ?: ""
                toyVersionCache = if (name?.lowercase()?.contains("pro") == true) split.getOrNull(1) ?: "1" else "pro $toyModel"
            } else {
                toyVersionCache = value
            }
        }

    val isConnected: Boolean
        get() = ToyManager4.contains(toyId ?: "")

    val connectState: String
        get() {
            // The toy id is used as the address key; a null id becomes an empty key, and a failed
            // lookup reports NOT_CONNECT.
            val toyInfo: ToyInfo? = ToyManager4.getToyByAddress(toyId ?: "")
            return toyInfo?.connectState?.name ?: "NOT_CONNECT"
        }
}
