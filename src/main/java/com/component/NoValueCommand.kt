/*
 * Command that carries no values and is built only from the factory command and the mac.
 */
package com.component

internal class NoValueCommand(
    mac: String
) : ToyCommand(CommandFactory.noValueCommand(), mac)
