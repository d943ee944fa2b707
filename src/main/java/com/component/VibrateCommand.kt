/*
 * Wraps one int value in CommandConstants.valueCommand(), and sets no value ranges.
 */
package com.component

class VibrateCommand(mac: String, value: Int):
    ToyCommand(CommandConstants.valueCommand(), mac, intArrayOf(value))
