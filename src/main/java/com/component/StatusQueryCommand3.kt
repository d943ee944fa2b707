/*
 * Builds an AutoTime query command addressed to one toy by MAC.
 */
package com.component

class StatusQueryCommand3(mac: String) : ToyCommand(
    CommandFactory.autoTimeCommand(),
    mac
)
