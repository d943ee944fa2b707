/*
 * State of one toy as the SDK keeps it: identity from the scan (mac, brand, names, type, uuid),
 * live values (version, battery, rssi, connection state), the matched config item, the motor list
 * reported by the "CAP:" reply, and the flags other parts set (selection, OTA, provisioning,
 * reconnect bookkeeping). Instances live in ToyRegistry and are persisted through ToyInfoCache.
 * The symbol checks and capability predicates are extensions in ToyInfoKt.kt and
 * ToyCapabilities.kt.
 */
package com.component.dxtoy.base.data.bean

import com.component.ConnectState
import com.component.MotorFunction
import com.component.dxtoy.config.bean.ToyConfigToyItemBean

class ToyInfo(var mac: String = "") {
    var brand: String? = null
    var version: Int = 0
    var type: String? = null
    var symbol: String? = null
    var showName: String? = null
    var deviceName: String? = null
    var deviceType: String? = null
    var uuid: String? = null
    var battery: Int = -1
    var rssi: Int = 0
    var connectState: ConnectState = ConnectState.NOT_CONNECT
    var toyConfig: ToyConfigToyItemBean? = null
    var lvsConfig: LvsConfig? = null

    /**
     * Index of the motor mode used with toyConfig's motorKeys/motorValues; set from the "Parts:"
     * reply through maybeChangeModeIndex.
     */
    var modeIndex: Int = 0

    var select: Boolean = false
    var UIInMyToyList: Boolean = false
    var reconnectCount: Int = 0
    var reconnectTime: Long = 0
    var unknownConnect: Boolean = false
    var isUpdating: Boolean = false
    var isProvisioning: Boolean = false
    var solaceProPos2: Boolean = false
    var supportAutoTime: Boolean = false
    var isLedOpen: Boolean = false
    var virtualToy: Boolean = false

    /**
     * Rows written before the brand column existed were filled with "dx" (DbToyMigration).
     */
    val isDXBrand: Boolean
        get() = brand == DX_BRAND

    /**
     * The config lists exactly one function and it is plain vibrate.
     */
    val isOnlyV: Boolean
        get() = toyConfig?.func?.singleOrNull() == "v"

    fun isVirtualToy(): Boolean = virtualToy

    /**
     * Commands are held back while the toy is being updated or provisioned.
     */
    fun isInterceptCmd(): Boolean = isUpdating || isProvisioning

    fun maybeChangeModeIndex(index: Int) {
        if (modeIndex != index) modeIndex = index
    }

    /**
     * Reads the "CAP:" reply, e.g. "CAP:v,v,r,z;": one function key per motor output, in output
     * order. Unknown keys are skipped.
     */
    fun setLvsData(bytes: ByteArray) {
        val keys = String(bytes).trim().substringAfter("CAP:").removeSuffix(";").split(',', ':')
        val motors = keys.mapNotNull { key -> MotorFunction.entries.find { it.key.equals(key.trim(), true) } }
        lvsConfig = LvsConfig(motors, motors.count { it.category == com.component.MotorCategory.COLOR })
    }

    /**
     * Motor outputs of a multi-motor toy: motorsFunc in output order, motorZCount of them color.
     */
    class LvsConfig(val motorsFunc: List<MotorFunction>?, val motorZCount: Int)

    companion object {
        const val DX_BRAND = "dx"

        fun createToy(mac: String, brand: String, deviceType: String?, name: String?, uuid: String?, rssi: Int): ToyInfo =
            ToyInfo(mac).also {
                it.brand = brand
                it.deviceType = deviceType
                it.deviceName = name
                it.uuid = uuid
                it.rssi = rssi
            }
    }
}
