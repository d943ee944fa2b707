/*
 * Routes every motor, light and control call for a toy to one of three sender objects, adding no
 * logic of its own. Motor voltage, motor commands and command maps go to MotorSender, and device
 * clearing goes to DeviceClearer. Per-channel values such as speed, mode, pattern or timing go to
 * ControlValueSender. Each call passes the caller's builder through unchanged. As a ControlSender
 * it also inherits sendControlDefault, which reaches ControlValueSender.sendControl with a default
 * builder.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

object ToyControlRouter : MotorCommander,
    ControlSender {
    val instance get() = this
    private val motorSender = MotorSender
    private val deviceClearer = DeviceClearer
    private val controlSender = ControlValueSender
    /**
     * This property is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException; setProxy (ToyControlInitializer) assigns it.
     */
    lateinit var proxyImpl: ActionBuilder<ToyInfo>

    fun setProxy(proxy: ActionBuilder<ToyInfo>) {
        proxyImpl = proxy
    }

    fun setMotorVoltage(macAddress: String, voltage: Int) {
        motorSender.setMotorVoltage(macAddress, voltage)
    }

    /**
     * Implements MotorCommander by passing the call straight to MotorSender.
     */
    override fun sendMotorCommand(macAddress: String, value: Int, builder: BaseToyControlBuilder) {
        motorSender.sendMotorCommand(macAddress, value, builder)
    }

    fun sendCommandMap(
        macAddress: String,
        values: Map<String, Int>,
        builder: BaseToyControlBuilder
    ) {
        motorSender.sendCommandMap(macAddress, values, builder)
    }

    /**
     * Unlike every other call, this one accepts a null MAC, and DeviceClearer receives it as given.
     */
    fun clearDevice(macAddress: String?) {
        deviceClearer.clearDevice(macAddress)
    }

    fun sendChannelValue(macAddress: String, value: Int, builder: BaseToyControlBuilder) {
        controlSender.sendChannelValue(macAddress, value, builder)
    }

    fun sendSpeed(macAddress: String, speed: Int, builder: BaseToyControlBuilder) {
        controlSender.sendSpeed(macAddress, speed, builder)
    }

    /**
     * The only control call that takes no builder.
     */
    fun sendLevel(macAddress: String, level: Int) {
        controlSender.sendLevel(macAddress, level)
    }

    /**
     * Overrides ControlSender, so sendControlDefault also ends up here.
     */
    override fun sendControl(macAddress: String, channel: Int, builder: BaseToyControlBuilder) {
        controlSender.sendControl(macAddress, channel, builder)
    }

    fun sendMode(macAddress: String, mode: Int, builder: BaseToyControlBuilder) {
        controlSender.sendMode(macAddress, mode, builder)
    }

    fun sendRotate(macAddress: String, rotate: Int, builder: BaseToyControlBuilder) {
        controlSender.sendRotate(macAddress, rotate, builder)
    }

    fun sendPattern(macAddress: String, pattern: Int, builder: BaseToyControlBuilder) {
        controlSender.sendPattern(macAddress, pattern, builder)
    }

    fun sendSequence(macAddress: String, sequence: Int, builder: BaseToyControlBuilder) {
        controlSender.sendSequence(macAddress, sequence, builder)
    }

    fun sendDirection(macAddress: String, direction: Int, builder: BaseToyControlBuilder) {
        controlSender.sendDirection(macAddress, direction, builder)
    }

    fun sendTemperature(macAddress: String, temperature: Int, builder: BaseToyControlBuilder) {
        controlSender.sendTemperature(macAddress, temperature, builder)
    }

    fun sendIntensity(macAddress: String, intensity: Int, builder: BaseToyControlBuilder) {
        controlSender.sendIntensity(macAddress, intensity, builder)
    }

    fun sendPosition(macAddress: String, position: Int, builder: BaseToyControlBuilder) {
        controlSender.sendPosition(macAddress, position, builder)
    }

    fun sendDuration(macAddress: String, duration: Int, builder: BaseToyControlBuilder) {
        controlSender.sendDuration(macAddress, duration, builder)
    }

    fun sendTiming(macAddress: String, timing: Int, builder: BaseToyControlBuilder) {
        controlSender.sendTiming(macAddress, timing, builder)
    }
}
