/*
 * Single-value Vibrate1 command (the "v1" control value) whose one value is limited to 0..60.
 */
package com.component

class Vibrate1Command(mac: String, value1: Int) : ToyCommand(
    CommandFactory.vibrate1Command(),
    mac, intArrayOf(value1)
) {


    init {
        addRangeLimiter(listOf(0..60))

    }}
