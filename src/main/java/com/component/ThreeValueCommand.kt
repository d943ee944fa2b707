/*
 * The three-value form of the multi-value command: up to three values in slot order, -1 for an
 * unused slot.
 */
package com.component

class ThreeValueCommand(mac: String, vararg values: Int) :
    ToyCommand(CommandConstants.multiValueCommandAlt(), mac, values)
