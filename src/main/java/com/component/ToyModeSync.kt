/*
 * Keeps each toy's thrust mode in step with the device. A successful connection event triggers a
 * status request. A response that canWrite accepts is parsed in execute and applied by applyMode,
 * which records the mode per mac and sets the toy's mode index. The object registers with the
 * event bus in its init, so connection events reach it only after the object is first accessed.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 同步玩具的推力模式。
 * 连接成功后发送查询，响应以 "Parts:" 为前缀，后跟 modeValue：
 *   - modeValue 等于 THRUSTING 的值 → THRUSTING
 *   - 其他 → VIBRATE_THRUSTING
 */
object ToyModeSync : ReplyHandler<Int> {

    /**
     * Written on every applied response; a later response for the same mac replaces the earlier
     * mode.
     */
    private val modeByMac = HashMap<String, ThrustMode>()

    init {
        EventUtils.register(this)
    }

    fun requestStatus(mac: String) {
        val toy = ToyRegistry.getToyMap()[mac]
        // Only toys in the registry that pass hasSymbolWd are queried; any other mac is skipped
        // silently.
        if (toy != null && hasSymbolWd(toy)) {
            val task = ModeQueryCommand(mac)
            task.addSendType(SendOption.ResendLimitOption())
            task.addSendType(SendOption.SendTagOption(false))
            task.send()
        }
    }

    @Subscribe
    fun onMessageEvent(event: ConnectEvent) {
        if (event.state == ConnectState.CONNECT_SUC) {
            requestStatus(event.mac)
        }
    }

    override fun canWrite(mac: String, responseStr: String, responseBytes: ByteArray) =
        ResponseParser.startsWithIgnoreCase(responseStr, "Parts:")

    /**
     * Returns the parsed value, or null with nothing applied when ToyLookup has no toy for the
     * mac.
     */
    override fun execute(mac: String, responseStr: String, responseBytes: ByteArray, sendCommand: String): Int? {
        val toy = ToyLookup.getToy(mac)
        return if (toy != null) {
            val modeValue = ResponseParser.extractInt(responseStr, "Parts:")
            applyMode(toy, modeValue)
            modeValue
        } else null
    }

    fun applyMode(toy: ToyInfo, modeValue: Int) {
        val expected = ThrustMode.THRUSTING.value
        val newMode = if (modeValue == expected) ThrustMode.THRUSTING else ThrustMode.VIBRATE_THRUSTING
        modeByMac[toy.mac] = newMode
        // THRUSTING maps to index 1 and every other value to index 0.
        toy.maybeChangeModeIndex(if (newMode == ThrustMode.THRUSTING) 1 else 0)
    }
}
