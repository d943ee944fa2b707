/*
 * Routes toy events from two sources to listeners registered per device address. The sources are
 * EventBus events delivered to the @Subscribe methods, and callbacks that the constructor installs
 * on a set of registries and on ToyCommandBean. Each kind of listener has its own map keyed by
 * address, filled through registerListener, so one address holds at most one listener of each
 * kind. Handlers look up the listener for the event's address and do nothing when none is
 * registered. clearAll empties the maps and search callback and unregisters from EventBus, but the
 * registry callbacks installed at construction stay in place.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean
import com.component.dxtoy.utils.EventUtils
import com.component.toymodule.command.control.bean.LushLightColorType
import com.component.toymodule.toy.bean.BaseError
import com.component.toymodule.toy.bean.BaseToy
import com.component.toymodule.toy.bean.toBaseToy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class ToyEventManager<T : BaseToy, E : BaseError> {

    /**
     * Public and not filled by registerListener; ConnectEvent handling reads it to report
     * connection state strings.
     */
    val connectListeners: MutableMap<String, ToyConnectionListener<E>> = HashMap()
    /**
     * Filled by registerListener and read by responseHandler to deliver command failures as typed
     * E errors.
     */
    val commandListeners: MutableMap<String, SendCommandErrorCallback<E>> = HashMap()
    private val aidLightListeners: MutableMap<String, AidLightListener> = HashMap()
    private val lightListeners: MutableMap<String, LightStatusListener> = HashMap()
    private val batteryListeners: MutableMap<String, BatteryListener> = HashMap()
    private val batteryChangeListeners: MutableMap<String, BatteryChangeListener> = HashMap()
    private val deviceTypeListeners: MutableMap<String, DeviceTypeCallback<T>> = HashMap()
    private val waggleListeners: MutableMap<String, WaggleListener> = HashMap()
    private val commandErrorListeners: MutableMap<String, CommandCallback> = HashMap()
    private val commandSuccessListeners: MutableMap<String, CommandSuccessListener> = HashMap()
    private val deviceInfoListeners: MutableMap<String, ToyDeviceInfoListener> = HashMap()
    private val touchListeners: MutableMap<String, TouchListener> = HashMap()
    private val siteListeners: MutableMap<String, TouchSiteListener> = HashMap()
    private val switchListeners: MutableMap<String, ToyStatusSwitchListener> = HashMap()
    private val lushColorListeners: MutableMap<String, LushLightColorListener> = HashMap()
    // Devices whose type has already been recorded
    private val reportedDevices: MutableMap<String, String> = HashMap()
    /**
     * Receives found toys from MacAddress events, and errors and search end from CommandResult
     * events; it is reset to null by clearAll.
     */
    var searchCallback: SearchToyCallback<T, E>? = null
    /**
     * Installed for all commands through ToyCommandBean.setResponseAll; only the String overload
     * acts, and the Int overload drops its result.
     */
    private val responseHandler: CommandResponseHandler = object : CommandResponseHandler {
        override fun onResult(address: String, commandLabel: String, code: ResultCode, payload: Int?) {}
        override fun onResult(address: String, commandLabel: String, code: ResultCode, rawMessage: String?) {
            // Normalizes the message and strips the command label before forwarding it as an error
            var message = code.description + " : " + rawMessage
            if (rawMessage != null) {
                // Any "Toy not support ... command" text collapses to one fixed wording, so the
                // command name inside it is dropped.
                if (rawMessage.contains("Toy not support") && rawMessage.contains(" command")) {
                    message = code.description + " : " + "Toy not support command"
                }
                // Removes every occurrence of the label from the whole message, description
                // included; e.g. label "Vibrate" turns "X : Vibrate failed" into "X :  failed".
                message = message.replace(commandLabel, "")
            }
            Logger.log(message)
            val error: E = ToyManager4.engine.createError(code.value, message) as E
            val listener = commandListeners[address]

            listener?.sendCommandError(address, error)
        }
    }

    init {
        // Registers with EventBus so the @Subscribe methods below receive events; clearAll undoes
        // this.
        EventUtils.register(this)
        // Each reply handler's callback is forwarded unchanged to the private handler for its
        // kind of reply, e.g. LightRegistry feeds onLightSwitch and AutoSwitchRegistry feeds
        // onSwitchStatus.
        LightRegistry.setCallback { isOn, address, rawMessage, payload, reserved -> onLightSwitch(isOn, address, rawMessage, payload, reserved) }
        TouchModeCodec.setCallback { mode, address, rawMessage, payload, reserved -> onTouchMode(mode, address, rawMessage, payload, reserved) }
        MoveRegistry.setCallback { unit, address, rawMessage, payload, reserved -> onWaggleX(unit, address, rawMessage, payload, reserved) }
        DeviceInfoReplyHandler.setCallback { versions, address, rawMessage, payload, reserved -> onToyVersionReport(versions, address, rawMessage, payload, reserved) }
        ContactSensitivityCommand.setCallback { level, address, rawMessage, payload, reserved -> onTouchLevel(level, address, rawMessage, payload, reserved) }
        AidLightRegistry.setCallback { value, address, rawMessage, payload, reserved -> onAidLightStatus(value, address, rawMessage, payload, reserved) }
        SpeedMoveRegistry.setCallback { unit, address, rawMessage, payload, reserved -> onWaggleY(unit, address, rawMessage, payload, reserved) }
        TouchValueRegistry.setCallback { modes, address, rawMessage, payload, reserved -> onTouchValue(modes, address, rawMessage, payload, reserved) }
        ToyCommandBean.setResponseAll(responseHandler)
        SolaceProCommandHandler.setCallback { sites, address, rawMessage, payload, reserved -> onSite(sites, address, rawMessage, payload, reserved) }
        AutoSwitchRegistry.setCallback { states, address, rawMessage, payload, reserved -> onSwitchStatus(states, address, rawMessage, payload, reserved) }
        LushColorRegistry.setCallback { colors, address, rawMessage, payload, reserved -> onLushLightColor(colors, address, rawMessage, payload, reserved) }
    }

    private fun isGetCapEvent(event: CommandEvent): Boolean {
        // Case-sensitive substring match, so any command whose name contains "GetCap" is treated
        // as one.
        if (event.cmd.contains("GetCap")) {
            return true
        }
        return false
    }

    private fun onLightSwitch(state: Boolean?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        // A null state counts as off, so the listener receives 0 for null or false and 1 only for
        // true.
        val isOn = state == true
        val listener = lightListeners[address]
        listener?.lightStatus(address, if (isOn) 1 else 0)
    }

    private fun onAidLightStatus(mode: Unit?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        // The reported value ignores the callback argument and is read from the toy's isLedOpen;
        // with no available toy nothing is sent.
        val toy = ToyManager4.findAvailableToy(address)
        val listener = aidLightListeners[address]
        if (toy != null && listener != null) {
            listener.aidLightStatus(address, if (toy.isLedOpen) 1 else 0)
        }
    }

    private fun onWaggleX(unit: String?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        // The same waggle listener serves both onWaggleX and onWaggleY, receiving the parsed value
        // as a string either way.
        val movement = SignalParser.parseSignalLevel(rawMessage)
        val listener = waggleListeners[address]
        listener?.moveWaggle(movement.toString())
    }

    private fun onWaggleY(level: String?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        val vibration = SignalParser.parseSpeed(rawMessage)
        val listener = waggleListeners[address]
        listener?.moveWaggle(vibration.toString())
    }

    private fun onTouchMode(mode: Int?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        val listener = touchListeners[address]
        // A missing mode is reported as -1 rather than skipped.
        listener?.getTouchMode(mode ?: -1)
    }

    private fun onTouchLevel(level: Int?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        val listener = touchListeners[address]
        listener?.getTouchLevel(level ?: -1)
    }

    private fun onTouchValue(
        modes: List<Int>?,
        address: String,
        rawMessage: String,
        payload: ByteArray,
        reserved: String
    ) {
        // Each missing position defaults to -1 on its own; e.g. modes [3] gives (3, -1, -1) and
        // null gives (-1, -1, -1).
        val touchMode = modes?.getOrNull(0) ?: -1
        val threshold = modes?.getOrNull(1) ?: -1
        val intensity = modes?.getOrNull(2) ?: -1
        val listener = touchListeners[address]
        listener?.getTouchValue(touchMode, threshold, intensity)
    }

    private fun onSite(points: List<Number>?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        // A null list reports (-1, -1); a non-null list supplies its first two elements as the
        // coordinates.
        val eggX = if (points != null) points[0].toInt() else -1
        val eggY = if (points != null) points[1].toInt() else -1
        val message = "getsite = $points value = $rawMessage"
        Logger.log(message)
        val listener = siteListeners[address]
        listener?.getSite(eggX, eggY)
    }

    private fun onSwitchStatus(states: List<Number>?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        val listener = switchListeners[address]
        // Only an exact two-element list is forwarded; any other size, null, or a missing listener
        // drops the report.
        if (states != null && states.size == 2 && listener != null) {
            listener.switchStatus(address, states[0].toInt(), states[1].toInt())
        }
    }

    private fun onToyVersionReport(versions: List<String>?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        if (versions == null || versions.isEmpty()) {
            return
        }
        // The version is the third element, so lists with fewer than three entries are ignored.
        val version = versions.getOrNull(2) ?: return

        val toy = ToyManager4.findAvailableToy(address)
        if (toy != null) {
            // toyVersion is set on the object returned by toBaseToy and read back from it for the
            // listener.
            val shadowToy = toBaseToy(toy)
            shadowToy.toyVersion = version
            val listener = deviceInfoListeners[address]

            listener?.deviceInfo(address, shadowToy.toyVersion)
        }
    }

    private fun onLushLightColor(values: List<Number>?, address: String, rawMessage: String, payload: ByteArray, reserved: String) {
        // Element 0 is not used; elements 1 to 3 are compared as red, green and blue, so fewer
        // than four values are ignored.
        val colors = values.orEmpty()
        if (colors.size < 4) {
            return
        }
        val toy = ToyRegistry.toyInfos[address]
        if (toy != null) {
            // Every spec whose RGB matches is reported; e.g. [x, 255, 0, 0] notifies once per spec
            // with red 255, green 0, blue 0, and not at all if none matches.
            for (spec in LushColorSpec.allSpecs()) {
                val listener = lushColorListeners[address]
                if (spec.red == colors[1].toInt()
                        && spec.green == colors[2].toInt()
                        && spec.blue == colors[3].toInt() && listener != null
                ) {
                    listener.getLushLightColor(address, LushLightColorType.fromColorName(spec.colorName))
                }
            }
        }
    }

    /**
     * Does not touch reportedDevices or the registry and response callbacks set in the
     * constructor; those stay as they are.
     */
    fun clearAll() {
        searchCallback = null
        connectListeners.clear()
        commandListeners.clear()
        aidLightListeners.clear()
        lightListeners.clear()
        batteryListeners.clear()
        batteryChangeListeners.clear()
        deviceTypeListeners.clear()
        waggleListeners.clear()
        commandErrorListeners.clear()
        commandSuccessListeners.clear()
        deviceInfoListeners.clear()
        touchListeners.clear()
        siteListeners.clear()
        switchListeners.clear()
        lushColorListeners.clear()
        EventUtils.unregister(this)
    }

    /**
     * Only the first matching branch stores the listener, so an object implementing several
     * interfaces lands in one map only; registering again for the same address replaces the
     * earlier listener of that kind.
     */
    fun registerListener(address: String, listener: ConnectionMarker) {
        if (listener is SendCommandErrorCallback<*>) {
            commandListeners[address] = listener as SendCommandErrorCallback<E>
        } else if (listener is DeviceTypeCallback<*>) {
            deviceTypeListeners[address] = listener as DeviceTypeCallback<T>
        } else if (listener is ToyDeviceInfoListener) {
            deviceInfoListeners[address] = listener
        } else if (listener is BatteryListener) {
            batteryListeners[address] = listener
        } else if (listener is BatteryChangeListener) {
            batteryChangeListeners[address] = listener
        } else if (listener is LightStatusListener) {
            lightListeners[address] = listener
        } else if (listener is AidLightListener) {
            aidLightListeners[address] = listener
        } else if (listener is WaggleListener) {
            waggleListeners[address] = listener
        } else if (listener is CommandSuccessListener) {
            commandSuccessListeners[address] = listener
        } else if (listener is CommandCallback) {
            commandErrorListeners[address] = listener
        } else if (listener is TouchListener) {
            touchListeners[address] = listener
        } else if (listener is TouchSiteListener) {
            siteListeners[address] = listener
        } else if (listener is ToyStatusSwitchListener) {
            switchListeners[address] = listener
        } else if (listener is LushLightColorListener) {
            lushColorListeners[address] = listener
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MacBattery) {
        run {
            val listener: BatteryListener? = batteryListeners[event.mac]
            listener?.battery(event.mac, event.battery)
        }
        run {
            val listener: BatteryChangeListener? = batteryChangeListeners[event.mac]
            listener?.battery(event.mac, event.battery, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BatteryStatus) {
        val listener: BatteryChangeListener? = batteryChangeListeners[event.mac]
        listener?.battery(event.mac, event.battery, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeviceEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MacAddress) {
        // The toy is handed to the search callback first; a status query follows only when its
        // display name is empty and ToyManager4 allows querying that address.
        val toy = ToyManager4.findToy(event.mac)
        if (toy != null) {
            val typedToy: T = toBaseToy(toy) as T
            searchCallback?.onSearchToy(typedToy)
            if (ToyNameUtils.displayName(toy).length == 0 && ToyManager4.contains(toy.mac)) {
                ToyStatusCommand(toy.mac).send()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommandResult) {
        val code = event.code
        when (code) {
            ResultCode.BLE_NOT_SUPPORT -> {
                // BLE_NOT_SUPPORT and BLE_NOT_ADAPTER map to fixed engine error codes 5 and 6 for
                // the search callback; result codes not listed here are ignored.
                val error: E = ToyManager4.engine.createError(5) as E
                searchCallback?.onError(error)
            }

            ResultCode.BLE_NOT_ADAPTER -> {
                val error: E = ToyManager4.engine.createError(6) as E
                searchCallback?.onError(error)
            }

            ResultCode.SEARCH_CANCEL, ResultCode.SEARCH_STOP -> searchCallback?.finishSearch()
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SearchResultHolder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyInfoHolder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectEvent) {
        val state = event.state
        // Connection states become fixed strings; NOT_CONNECT and CONNECT_FAIL both report
        // "STATE_FAILED", and other states send nothing.
        when (state) {
            ConnectState.CONNECT_SUC -> {
                val listener = connectListeners[event.mac]
                listener?.onConnect(event.mac, "STATE_CONNECTED")
            }

            ConnectState.NOT_CONNECT, ConnectState.CONNECT_FAIL -> {
                val listener = connectListeners[event.mac]
                listener?.onConnect(event.mac, "STATE_FAILED")
            }

            ConnectState.CONNECTING -> {
                val listener = connectListeners[event.mac]
                listener?.onConnect(event.mac, "STATE_CONNECTING")
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyTypeEvent) {
        // Nothing happens, not even the listener call, unless ToyManager4 returns an available toy
        // for the address.
        val toy = ToyManager4.findAvailableToy(event.mac)
        if (toy != null) {
            run {
                val listener = deviceTypeListeners[event.mac]
                if (listener != null) {
                    val typedToy: T = toBaseToy(toy) as T
                    listener.deviceType(event.mac, typedToy)
                }
            }

            val lastType = reportedDevices[event.mac]
            // The upload runs at most once per address while a non-empty type is recorded, and
            // only when the engine reports a connection; an event arriving while disconnected
            // leaves the address unrecorded so a later one can upload.
            if (ToyManager4.engine.isConnected() && (lastType == null || lastType.isEmpty())) {
                reportedDevices[event.mac] = event.type
                // Locale.ROOT keeps lowercasing independent of the device locale; e.g. "AA:BB"
                // becomes "aa:bb".
                val macAddress = toy.mac.lowercase(Locale.ROOT)
                val firmware = toy.version.toString()
                // Falls back from symbol to type to an empty string when both are null.
                val symbol = toy.symbol ?: toy.type ?: ""
                ToyStorage.uploadRecord(macAddress, firmware, symbol)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToyPacket) {
        val message = "ToyAAEvent = $event"
        Logger.log(message)
        val data = event.params
        // Only successful feedback events with at least one byte are parsed; everything else is
        // only logged.
        if (event.isSuccess && event.type == AaFrameType.FEED_BACK_EVT.code && data.isNotEmpty()) {
            // The first byte selects the feedback kind: 1 for site, 2 for touch
            val header = data[0]
            // A header other than 1 or 2 is ignored, and a missing listener is still passed to the
            // parser as null.
            if (header.toInt() == 1) {
                FeedbackParser.parse(data, siteListeners[event.mac])
            } else if (header.toInt() == 2) {
                FeedbackParser.parse(data, touchListeners[event.mac])
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommandEvent) {
        // GetCap responses are skipped entirely, reaching neither success nor error listeners.
        if (isGetCapEvent(event)) {
            return
        }
        if (ResponseParser.isOk(event.response)) {
            val listener = commandSuccessListeners[event.mac]
            listener?.commandSuccess("OK")
        } else {
            val listener = commandErrorListeners[event.mac]
            // A response that is neither OK nor classed as unknown or error reaches no listener.
            if (ResponseParser.isUnknown(event.response) || ResponseParser.isError(event.response)) {
                listener?.commandError("command unknown or error")
            }
        }
    }
}
