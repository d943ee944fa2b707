/*
 * Stand-in for a DX toy, for tests only: a simulated Bluetooth LE peripheral on Robolectric's
 * Bluetooth shadows. While switched on and not connected it advertises (every 100 ms each running
 * LE scan gets its advertisement: flags, its 128-bit service UUID on the DX base and its local
 * name). It accepts a GATT connection, offers one service with a write and a notify characteristic
 * (the notify one with its CCC descriptor), and answers each command text written to it
 * ("Head[:a:b][,tag];") with a notification once the SDK has turned notifications on. Every answer
 * is computed from the command and the toy's own state (levels, battery, lights, touch, site ...);
 * a ",tag" on a command is echoed on its answer. After START_MOVE's command it streams its
 * acceleration until STOP_MOVE's. Only what the SDK's callers need is simulated.
 * ForeignDevice is a device of another kind that only advertises.
 */
package com.allania.stubs

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** A device in range that advertises [advertisement] to every running LE scan while [advertising]. */
abstract class Advertiser(val mac: String, val name: String) {
    protected val handler = Handler(Looper.getMainLooper())

    protected val adapter: BluetoothAdapter =
        (RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    val device: BluetoothDevice = adapter.getRemoteDevice(mac).also { shadowOf(it).setName(name) }

    open var rssi = -60

    @Volatile
    var isOn = false
        private set

    /** Advertising data followed by scan response data, as a legacy LE scan reports them. */
    abstract val advertisement: ByteArray

    protected open val advertising: Boolean get() = isOn

    private val tick = object : Runnable {
        override fun run() {
            if (!isOn) return
            if (advertising) scanCallbacks().forEach { it.onLeScan(device, rssi, advertisement) }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS)
        }
    }

    open fun switchOn(): Advertiser {
        if (!isOn) {
            isOn = true
            handler.post(tick)
        }
        return this
    }

    open fun switchOff() {
        isOn = false
        handler.removeCallbacks(tick)
    }

    /** The scans started with startLeScan; a scan may start on another thread meanwhile. */
    private fun scanCallbacks(): List<BluetoothAdapter.LeScanCallback> {
        while (true) {
            try {
                return shadowOf(adapter).leScanCallbacks.toList()
            } catch (e: ConcurrentModificationException) {
                Thread.yield()
            }
        }
    }

    companion object {
        const val ADVERTISING_INTERVAL_MS = 100L

        /** One AD structure: length, type, data. */
        fun ad(type: Int, data: ByteArray): ByteArray = byteArrayOf((data.size + 1).toByte(), type.toByte()) + data

        val FLAGS = ad(0x01, byteArrayOf(0x06))
    }
}

/** A device of another kind (a heart-rate monitor: 16-bit service 0x180D); it never connects. */
class ForeignDevice(mac: String, name: String) : Advertiser(mac, name) {
    override val advertisement = FLAGS + ad(0x03, byteArrayOf(0x0D, 0x18)) + ad(0x09, name.toByteArray())
}

/**
 * A toy of the type [symbol] and firmware [version] ("s" 3 is a Lush 3, "a" 1 a Nora ...). It
 * answers "GetDeviceType;" with "<symbol>:<version>:<mac without colons>;".
 */
class StandInToy(
    mac: String,
    val symbol: String,
    val version: Int,
    name: String = "LVS-" + symbol.uppercase() + version,
    val firmware: String = "1$version"
) : Advertiser(mac, name) {

    // ---- the toy's own state ----
    @Volatile var battery = 80
    @Volatile var charging = false
    @Volatile var light = 1
    @Volatile var aidLight = 0
    @Volatile var clockwise = true
    @Volatile var feedback = 0
    @Volatile var touchMode = 0
    @Volatile var touchLevel = 1
    @Volatile var autoTime = 0
    val autoSwitch = intArrayOf(0, 0)
    val touchValue = intArrayOf(0, 0)
    val site = intArrayOf(0, 0)
    /** LED colour codes of the three tubes of each light channel, as last set. */
    val tubes = sortedMapOf<Int, IntArray>()
    /** Acceleration x, y, z in 1/64 g (at rest 0, 0, 64); streamed while moving (see [MOVE_START]). */
    val acceleration = intArrayOf(0, 0, 64)
    @Volatile var moving = false
    private val levelMap = java.util.concurrent.ConcurrentHashMap<String, List<Int>>()

    /** When true the toy takes every write but sends nothing back (a toy that never answers). */
    @Volatile var mute = false

    /** When above 0 each notification arrives cut to its first [cutAt] bytes (a reply cut short on the way). */
    @Volatile var cutAt = 0

    /** The command texts written to the toy, in order. */
    val received: MutableList<String> = CopyOnWriteArrayList()

    /** Writes that were not command text (byte frames), in order. */
    val frames: MutableList<ByteArray> = CopyOnWriteArrayList()

    /** The answers notified, in order. */
    val answered: MutableList<String> = CopyOnWriteArrayList()

    /** The values last set per control word ("Vibrate" -> [5]); Stop clears them. */
    val levels: Map<String, List<Int>> get() = HashMap(levelMap)

    /** The first value last set for [word], 0 when none. */
    fun level(word: String): Int = levelMap[word]?.firstOrNull() ?: 0

    val isConnected: Boolean get() = link != null

    /** The SDK has turned notifications on over the current link. */
    val isNotifying: Boolean get() = link?.notifying == true

    // ---- GATT profile ----
    private val prefix = symbol.uppercase().toByteArray().copyOf(2).joinToString("") { "%02x".format(it) }
    val serviceUuid: UUID = UUID.fromString("${prefix}0001$DX_BASE")
    val writeUuid: UUID = UUID.fromString("${prefix}0002$DX_BASE")
    val notifyUuid: UUID = UUID.fromString("${prefix}0003$DX_BASE")

    override val advertisement: ByteArray
        get() = FLAGS + ad(0x07, uuidBytes(serviceUuid)) + ad(0x09, name.toByteArray())

    @Volatile
    private var link: Link? = null

    /** The signal strength in the advertisements and, over a link, in the SDK's RSSI reads. */
    override var rssi: Int
        get() = super.rssi
        set(value) {
            super.rssi = value
            link?.let { shadowOf(it.gatt).setRssi(value) }
        }

    override val advertising: Boolean get() = link == null || dropClosedLink()

    override fun switchOn(): StandInToy {
        shadowOf(device).setGattConnectionInterceptor { gatt -> onConnectGatt(gatt) }
        super.switchOn()
        return this
    }

    /** Powers off: the link drops (the SDK sees the disconnection) and advertising stops. */
    override fun switchOff() {
        super.switchOff()
        val current = link ?: return
        link = null
        handler.post { shadowOf(current.gatt).notifyDisconnection(mac) }
    }

    /** A link the SDK closed without disconnecting is gone too. */
    private fun dropClosedLink(): Boolean {
        val current = link ?: return true
        if (!shadowOf(current.gatt).isClosed) return false
        link = null
        return true
    }

    /** connectGatt: a toy that is on and free accepts the link a moment later. */
    private fun onConnectGatt(gatt: BluetoothGatt) {
        if (!isOn) return
        val shadow = shadowOf(gatt)
        val newLink = Link(gatt, shadow.gattCallback)
        shadow.setGattCallback(newLink)
        shadow.addDiscoverableService(newLink.service)
        shadow.allowCharacteristicNotification(newLink.notifyCharacteristic)
        shadow.setRssi(rssi)
        handler.postDelayed({
            if (isOn && !shadow.isClosed && (link == null || dropClosedLink())) {
                link = newLink
                shadow.notifyConnection(mac)
            }
        }, LINK_DELAY_MS)
    }

    /** One GATT link: the toy's service, and the SDK's callback with the toy listening in. */
    private inner class Link(val gatt: BluetoothGatt, val app: BluetoothGattCallback) : BluetoothGattCallback() {
        val writeCharacteristic = BluetoothGattCharacteristic(
            writeUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        val notifyCharacteristic = BluetoothGattCharacteristic(
            notifyUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        ).apply {
            addDescriptor(
                BluetoothGattDescriptor(
                    CCC_UUID, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
                )
            )
        }
        val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(writeCharacteristic)
            addCharacteristic(notifyCharacteristic)
        }

        @Volatile
        var notifying = false

        /** Command text not yet ended by ';'. */
        private val pending = StringBuilder()

        @Suppress("DEPRECATION")
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (characteristic === writeCharacteristic && status == BluetoothGatt.GATT_SUCCESS) {
                val bytes = characteristic.value?.copyOf() ?: byteArrayOf()
                handler.post { onWritten(bytes) }
            }
            app.onCharacteristicWrite(gatt, characteristic, status)
        }

        @Suppress("DEPRECATION")
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (descriptor.uuid == CCC_UUID && descriptor.characteristic === notifyCharacteristic) {
                notifying = descriptor.value?.contentEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) == false
            }
            app.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link === this) link = null
            app.onConnectionStateChange(gatt, status, newState)
        }

        private fun onWritten(bytes: ByteArray) {
            if (bytes.any { it <= 0 }) {
                frames += bytes
                return
            }
            pending.append(String(bytes, Charsets.US_ASCII))
            while (true) {
                val end = pending.indexOf(";")
                if (end < 0) break
                val command = pending.substring(0, end + 1)
                pending.delete(0, end + 1)
                received += command
                val answer = answerTo(command)
                if (!mute && link === this) handler.postDelayed({ notifyApp(answer) }, ANSWER_DELAY_MS)
            }
            handler.removeCallbacks(motion)
            if (moving) handler.postDelayed(motion, 2 * ANSWER_DELAY_MS)
        }

        /** While moving the toy streams "G<x>00<y>00<z>00;" (a signed hex byte per axis) every 100 ms. */
        private val motion = object : Runnable {
            override fun run() {
                if (!moving || mute || link !== this@Link) return
                notifyApp("G" + acceleration.joinToString("") { "%02X00".format(it and 0xFF) } + ";")
                handler.postDelayed(this, MOVE_INTERVAL_MS)
            }
        }

        @Suppress("DEPRECATION")
        private fun notifyApp(text: String) {
            if (!notifying || link !== this) return
            answered += text
            val bytes = text.toByteArray(Charsets.US_ASCII).let { if (cutAt > 0) it.take(cutAt).toByteArray() else it }
            if (Build.VERSION.SDK_INT >= 33) {
                app.onCharacteristicChanged(gatt, notifyCharacteristic, bytes)
            } else {
                notifyCharacteristic.value = bytes
                app.onCharacteristicChanged(gatt, notifyCharacteristic)
            }
        }

        // The rest goes to the SDK unchanged.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)
        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, c, status)
        override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) =
            app.onCharacteristicRead(gatt, c, value, status)
        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic) =
            app.onCharacteristicChanged(gatt, c)
        override fun onCharacteristicChanged(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray) =
            app.onCharacteristicChanged(gatt, c, value)
        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onDescriptorRead(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
            app.onDescriptorRead(gatt, d, status)
        override fun onDescriptorRead(gatt: BluetoothGatt, d: BluetoothGattDescriptor, status: Int, value: ByteArray) =
            app.onDescriptorRead(gatt, d, status, value)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) = app.onReliableWriteCompleted(gatt, status)
        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(gatt, rssi, status)
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)
        override fun onPhyUpdate(gatt: BluetoothGatt, tx: Int, rx: Int, status: Int) = app.onPhyUpdate(gatt, tx, rx, status)
        override fun onPhyRead(gatt: BluetoothGatt, tx: Int, rx: Int, status: Int) = app.onPhyRead(gatt, tx, rx, status)
        override fun onServiceChanged(gatt: BluetoothGatt) = app.onServiceChanged(gatt)
    }

    /**
     * The answer to one command "Head[:a:b][,tag];" (values are numbers, or On/Off for 1/0): OK
     * after a setting, the value after a query,
     * ER when the values do not fit the command, "unkown,Head" for a command the toy does not know.
     */
    fun answerTo(command: String): String {
        var body = command.removeSuffix(";")
        val comma = body.lastIndexOf(',')
        val tag = if (comma >= 0) body.substring(comma + 1) else null
        if (comma >= 0) body = body.substring(0, comma)
        val parts = body.split(":")
        val word = parts[0]
        val args = parts.drop(1).map { it.toIntOrNull() ?: SWITCH_WORDS[it.lowercase()] }
        val values = if (args.any { it == null }) null else args.map { it!! }
        val answer = when {
            word == MOVE_START -> { moving = true; "OK" }
            word == MOVE_STOP -> { moving = false; "OK" }
            values == null -> "ER"
            else -> answer(word, values)
        }
        return if (tag != null) "$answer,$tag;" else "$answer;"
    }

    private fun answer(word: String, v: List<Int>): String = when (word) {
        "GetDeviceType" -> "$symbol:$version:${mac.replace(":", "").uppercase()}"
        "GetDeviceInfo" -> "DeviceInfo:$symbol:$version:$firmware"
        "GetBattery" -> if (charging) "BAT:$battery:1" else "BAT:$battery"
        "GetLightStatus" -> "Light:$light"
        "Light" -> set(v, 1) { light = onOff(v[0]) }
        "GetALightStatus" -> "ALight:$aidLight"
        "ALight" -> set(v, 1) { aidLight = onOff(v[0]) }
        "GetAutoSwitch" -> "AutoSwitch:${autoSwitch[0]}:${autoSwitch[1]}"
        "SetAutoSwitch" -> set(v, 2) { autoSwitch[0] = onOff(v[0]); autoSwitch[1] = onOff(v[1]) }
        "GetTouchMode" -> "TouchMode:$touchMode"
        "SetTouchMode" -> set(v, 1) { touchMode = v[0] }
        "SetTouchLevel" -> set(v, 1) { touchLevel = v[0] }
        "GetTouchValue" -> "$touchMode,${touchValue[0]},${touchValue[1]}"
        "SetTouchValue" -> set(v, 2) { touchValue[0] = v[0]; touchValue[1] = v[1] }
        "Contact" -> when {
            v.isEmpty() -> "ER"
            v[0] == CONTACT_SENSITIVITY && v.size == 1 -> "Contact:$CONTACT_SENSITIVITY:$touchLevel"
            v[0] == CONTACT_SENSITIVITY -> set(v, 2) { touchLevel = v[1] }
            else -> "OK"
        }
        "GetSite" -> "point:${site[0]}:${site[1]}"
        "SetSite" -> set(v, 1) { site[0] = v[0] }
        "LightColor" -> when (v.size) {
            1 -> lightColour()
            6 -> { tubes[v[0]] = intArrayOf(v[1], v[2], v[3]); "OK" }
            else -> "ER"
        }
        "AutoTime" -> if (v.isEmpty()) "AutoTime:$autoTime" else set(v, 1) { autoTime = v[0] }
        "PowerSet" -> set(v, 1) { feedback = onOff(v[0]) }
        "RotateChange" -> set(v, 0) { clockwise = !clockwise }
        "Flash" -> set(v, 0) {}
        "Stop", "StopAll" -> set(v, 0) { levelMap.clear() }
        in CONTROL_WORDS -> if (v.isEmpty()) "ER" else { levelMap[word] = v; "OK" }
        else -> "unkown,$word"
    }

    private inline fun set(values: List<Int>, count: Int, change: () -> Unit): String =
        if (values.size != count) "ER" else { change(); "OK" }

    private fun onOff(value: Int) = if (value == 0) 0 else 1

    /** "LightColor:<channel>:<r>:<g>:<b>": the colour of the middle tube of the first channel set. */
    private fun lightColour(): String {
        val (channel, codes) = tubes.entries.firstOrNull()?.toPair() ?: (0 to intArrayOf(0, 0, 0))
        val rgb = LED_RGB.getOrElse(codes[1]) { LED_RGB[0] }
        return "LightColor:$channel:${rgb[0]}:${rgb[1]}:${rgb[2]}"
    }

    companion object {
        const val DX_BASE = "-0023-4bd4-bbd5-a6920e4c5653"
        val CCC_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        const val LINK_DELAY_MS = 30L
        const val ANSWER_DELAY_MS = 20L
        const val MOVE_INTERVAL_MS = 100L

        /** The words START_MOVE and STOP_MOVE send to a toy below version 100 (ToyStopCommands types three and two). */
        const val MOVE_START = "FixedValue"
        const val MOVE_STOP = "SimpleToy2"
        private const val CONTACT_SENSITIVITY = 6

        /** Switch values may come as words. */
        private val SWITCH_WORDS = mapOf("on" to 1, "off" to 0)

        /** The words that set a motor level (one or more values). */
        val CONTROL_WORDS = setOf(
            "Vibrate", "Vibrate1", "Vibrate2", "Vibrate2Qa", "Vibrate3", "Rotate", "RotateClockwise",
            "RotateAntiClockwise", "AirAuto", "AirIn", "AirOut", "Thrust", "Suck", "SuckL", "Fingering",
            "Depth", "Oscillate", "Position", "Bumping", "Squirt", "Preset", "VibrateFlash", "Multiply",
            "ThreeValue"
        )

        /** RGB of the LED colour codes 0 (off) to 7. */
        private val LED_RGB = listOf(
            intArrayOf(0, 0, 0), intArrayOf(255, 0, 0), intArrayOf(0, 255, 0), intArrayOf(0, 0, 255),
            intArrayOf(255, 255, 0), intArrayOf(255, 0, 255), intArrayOf(0, 255, 255), intArrayOf(255, 105, 180)
        )

        /** A 128-bit UUID as advertised: least significant byte first. */
        fun uuidBytes(uuid: UUID): ByteArray =
            ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array().reversedArray()
    }
}
