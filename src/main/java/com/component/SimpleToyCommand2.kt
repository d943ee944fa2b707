/*
 * Builds a simple command for one mac, with no values and no extra checks.
 */
package com.component

class SimpleToyCommand2(mac: String) : ToyCommand(
    command = CommandRegistry.simpleToyCommand(),
    mac = mac
)
