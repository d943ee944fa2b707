/*
 * Lists the steps of a connection attempt. The string argument is not stored.
 */
package com.component.toymodule.command.control.bean

enum class ConnectState(oldCode: String) {
    STATE_CONNECTING("1"),
    STATE_CONNECTED("2"),
    STATE_FAILED("3"),
    SERVICE_DISCOVERED("4"),
}
