/*
 * A query command with no arguments, accepted only when toy info exists and reports simple-query
 * support.
 */
package com.component

class SimpleQueryCommand2(mac: String) :
    ToyCommand(CommandFactory.simpleQueryType(), mac) {
    override fun validate(): Boolean {
        val info = toyInfo()
        // Returns true directly and never calls the base validate check.
        if (info != null && ToyCapabilityCheck.supportsSimpleQuery(info)) {
            return true
        }
        onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")
        return false
    }
}
