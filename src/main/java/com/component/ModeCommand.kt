/*
 * A mode command that passes its integer value to ToyCommand with no range limit.
 */
package com.component

class ModeCommand(mac: String, value: Int) : ToyCommand(CommandCatalog.mode(), mac, value)
