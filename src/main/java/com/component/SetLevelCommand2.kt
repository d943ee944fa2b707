/*
 * A level command with a single value, recording 1..4 in ranges as its allowed span.
 */
package com.component

internal class SetLevelCommand2 : ToyCommand {
    private val level: Int

    constructor(mac: String, value: Int) : super(CommandFactory.getLevelType(), mac, intArrayOf(value)) {
        level = value
        ranges = listOf<Any>(1..4)
    }
}
