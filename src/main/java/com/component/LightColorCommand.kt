/*
 * A light colour command carrying six integers: channel, the three tube colour codes, and the
 * primary and secondary colours. Allowed ranges are registered once at construction.
 */
package com.component

internal class LightColorCommand(
    mac: String,
    private val channel: Int,
    private val tube1: Int,
    private val tube2: Int,
    private val tube3: Int,
    private val primary: Int,
    private val secondary: Int
) : ToyCommand(
    CommandFactory.CommandSet.lightColorCommand(),
    mac,
    intArrayOf(channel, tube1, tube2, tube3, primary, secondary)
) {
    init {
        val tube1Range = 0..7
        val tube2Range = 0..7
        val tube3Range = 0..7
        val channelRange = 0..4
        val primaryRange = 1..3
        val secondaryRange = 1..4
        // The ranges are passed in the order listed here.
        setRanges(
            listOf(
                channelRange,
                tube1Range,
                tube2Range,
                tube3Range,
                primaryRange,
                secondaryRange
            )
        )
    }
}
