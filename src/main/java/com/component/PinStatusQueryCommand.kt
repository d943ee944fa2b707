/*
 * A pin-status query with no arguments, accepted only when toy info exists and reports pin-status
 * support.
 */
package com.component

class PinStatusQueryCommand(mac: String) :
    ToyCommand(CommandFactory.getPinStatusCommand(), mac) {
    override fun validate(): Boolean {
        val info = toyInfo()
        // Returns true directly and never calls the base validate check.
        if (info != null && ToyCapabilityCheck.supportsPinStatus(info)) {
            return true
        }
        onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")
        return false
    }
}
