/*
 * Builds a ToyCommand for the given mac from CommandFactory.getStatus2() and passes no parameter
 * array.
 */
package com.component

class GetStatusCommand2(mac: String) : ToyCommand(CommandFactory.getStatus2(), mac)
