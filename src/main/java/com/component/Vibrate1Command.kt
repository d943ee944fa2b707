/*
 * Single-value position command whose one value is limited to 0..60.
 */
package com.component

class Vibrate1Command(mac: String, value1: Int) : ToyCommand(
    CommandFactory.positionCommand(),
    mac, intArrayOf(value1)
) {


    init {
        addRangeLimiter(listOf(0..60))

    }}
