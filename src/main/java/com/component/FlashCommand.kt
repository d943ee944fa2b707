/*
 * The Flash command: carries no values and is built only from the factory command and the mac.
 */
package com.component

internal class FlashCommand(
    mac: String
) : ToyCommand(CommandFactory.flashCommand(), mac)
