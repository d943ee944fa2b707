/*
 * Starts a session on the toy: a simple action command without values.
 */
package com.component

class StartSessionRequest(mac: String) : ToyCommand(CommandSet.simpleStatusCommand(), mac)
