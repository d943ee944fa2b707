/*
 * Sends one control value of a toy through the control layer (ConnectionFacade.sendControl) under
 * the control key of ToyCommandBuilder that the value names: level is fingering "f" (ToySdk
 * FINGERING), speed thrusting "t", mode the air mode "p", rotate and direction the signed rotate
 * "r", position "pos", intensity suction "s", oscillate pattern "o", depth/duration "d"; channel
 * value, channel control, sequence, temperature and timing have no key of their own and go as
 * the general vibrate "v". sendLevel has no builder, so the shared default ToyControlBuilder applies.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

object ControlValueSender {
    private fun send(mac: String, key: String, value: Int, builder: BaseToyControlBuilder?) {
        ConnectionFacade.sendControl(mac, mapOf(key to value), builder)
    }

    fun sendLevel(mac: String, level: Int) = send(mac, "f", level, null)
    fun sendChannelValue(mac: String, value: Int, builder: BaseToyControlBuilder) = send(mac, "v", value, builder)
    fun sendControl(mac: String, channel: Int, builder: BaseToyControlBuilder) = send(mac, "v", channel, builder)
    fun sendSpeed(mac: String, speed: Int, builder: BaseToyControlBuilder) = send(mac, "t", speed, builder)
    fun sendMode(mac: String, mode: Int, builder: BaseToyControlBuilder) = send(mac, "p", mode, builder)
    fun sendRotate(mac: String, rotate: Int, builder: BaseToyControlBuilder) = send(mac, "r", rotate, builder)
    fun sendPattern(mac: String, pattern: Int, builder: BaseToyControlBuilder) = send(mac, "o", pattern, builder)
    fun sendSequence(mac: String, sequence: Int, builder: BaseToyControlBuilder) = send(mac, "v", sequence, builder)
    fun sendDirection(mac: String, direction: Int, builder: BaseToyControlBuilder) = send(mac, "r", direction, builder)
    fun sendTemperature(mac: String, temperature: Int, builder: BaseToyControlBuilder) = send(mac, "v", temperature, builder)
    fun sendIntensity(mac: String, intensity: Int, builder: BaseToyControlBuilder) = send(mac, "s", intensity, builder)
    fun sendPosition(mac: String, position: Int, builder: BaseToyControlBuilder) = send(mac, "pos", position, builder)
    fun sendDuration(mac: String, duration: Int, builder: BaseToyControlBuilder) = send(mac, "d", duration, builder)
    fun sendTiming(mac: String, timing: Int, builder: BaseToyControlBuilder) = send(mac, "v", timing, builder)
}
