package com.component

/**
 * Basic command - No parameters
 */
class BasicCommand(mac: String) :
    ToyCommand(CommandFactory.powerOffCommand(), mac) {
}
