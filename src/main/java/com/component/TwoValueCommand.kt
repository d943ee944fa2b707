/*
 * Sends a two-value command; no ranges or support check are added here.
 */
package com.component

internal class TwoValueCommand(mac: String, value1: Int, value2: Int) :
    ToyCommand(CommandConstants.twoValue(), mac, intArrayOf(value1, value2))
