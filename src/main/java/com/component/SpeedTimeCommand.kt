/*
 * Speed-time command that carries two values and adds no range limits.
 */
package com.component

class SpeedTimeCommand(mac: String, value1: Int, value2: Int) : ToyCommand(
    CommandConstants.speedTimeCommand(),
    mac, intArrayOf(value1, value2)
)
