/*
 * Asks each newly connected device for its capabilities and handles the reply. When the object is
 * first used, init registers it on the event bus. After that, each successful ConnectEvent sends a
 * CapabilityQueryCommand. A "CAP:" reply stores the raw bytes on the toy and posts a supported
 * MacSupportInfo. An "unkown,GetCap" reply posts an unsupported one.
 */
package com.component

import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe

object CapabilityHandler : ReplyHandler<Unit> {

    /**
     * Registration happens only when the object is first used, so connect events posted before
     * then are not received.
     */
    init {
        EventUtils.register(this)
    }

    @Subscribe
    fun onMessageEvent(event: ConnectEvent) {
        if (event.state == ConnectState.CONNECT_SUC) {
            requestCapabilities(event.mac)
        }
    }

    fun requestCapabilities(mac: String) {
        CapabilityQueryCommand(mac).also { it.addSendType(SendOption.SendTagOption(false)); it.send() }
    }

    /**
     * Both prefixes are matched case-insensitively, and a reply is claimed only if it is one of
     * these two forms.
     */
    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean {
        return ResponseParser.startsWithIgnoreCase(value, "CAP:") ||
               ResponseParser.startsWithIgnoreCase(value, "unkown,GetCap")
    }

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): Unit? {
        if (ResponseParser.startsWithIgnoreCase(value, "CAP:")) {
            Logger.log("ToyCmdGetCap__support__handleCommand: $value", bytes)
            val toy = ToyLookup.find(mac)
            toy?.setLvsData(bytes)
            // Support is posted even when ToyLookup finds no toy, whereas the unsupported branch
            // below posts only for a known toy.
            EventUtils.post(MacSupportInfo(mac, true))
        } else {
            Logger.log("ToyCmdGetCap__no_support: $value")
            if (ToyLookup.find(mac) != null) {
                EventUtils.post(MacSupportInfo(mac, false))
            }
        }
        return null
    }
}
