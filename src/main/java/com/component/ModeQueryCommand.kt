/*
 * Builds a mode query command addressed to one toy by MAC.
 */
package com.component

class ModeQueryCommand(mac: String) : ToyCommand(
    CommandFactory.modeQueryCommand(),
    mac
)
