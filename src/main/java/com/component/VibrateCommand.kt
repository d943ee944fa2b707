/*
 * Wraps one int value in CommandConstants.vibrateCommand(), and sets no value ranges.
 */
package com.component

class VibrateCommand(mac: String, value: Int):
    ToyCommand(CommandConstants.vibrateCommand(), mac, intArrayOf(value))
