/*
 * Builds a version query command addressed to one toy by MAC.
 */
package com.component

class VersionQueryCommand(mac: String) : ToyCommand(
    CommandFactory.versionQueryCommand(),
    mac
)
