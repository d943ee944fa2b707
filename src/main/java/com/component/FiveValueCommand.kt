/*
 * The multi-value command: up to five values in slot order, -1 for a slot the toy should leave
 * alone (CommandFlagsUpdater reads -1 as unused and all 0/-1 as stop).
 */
package com.component

class FiveValueCommand(mac: String, vararg values: Int) :
    ToyCommand(CommandConstants.multiValueCommand(), mac, values)
