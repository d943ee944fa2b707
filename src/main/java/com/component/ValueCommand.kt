/*
 * An integer command with no range set here; its value goes straight to ToyCommand.
 */
package com.component

class ValueCommand(mac: String, value: Int) : ToyCommand(CommandCatalog.value(), mac, value)
