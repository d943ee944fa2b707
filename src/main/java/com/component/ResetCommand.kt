/*
 * Builds a ToyCommand for the given mac from CommandFactory.reset2() and passes no parameter
 * array.
 */
package com.component

class ResetCommand(mac: String) : ToyCommand(CommandFactory.reset2(), mac)
