/*
 * The Vibrate3 command: passes its integer value to ToyCommand with no range limit.
 */
package com.component

class Vibrate3Command(mac: String, value: Int) : ToyCommand(CommandCatalog.vibrate3Command(), mac, value)
