package com.component

/**
 * Two-ints command
 */
class PairValueCommand(mac: String, arg1: Int, arg2: Int) :
    ToyCommand(CommandConstants.pairValueType(), mac, intArrayOf(arg1, arg2)) {
}
