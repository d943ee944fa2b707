/*
 * The auto-switch status: queryAutoSwitch sends the GetAutoSwitch query (GET_AUTO_SWITCH, through
 * TurnOnCommands.turnOff), and the reply "AutoSwitch:<a>:<b>;" is read into [a, b], which
 * ToyEventManager reports as switchStatus.
 */
package com.component

object AutoSwitchRegistry : ReplyHandler<List<Int>> {
    private const val HEAD = "AutoSwitch:"

    fun queryAutoSwitch(mac: String) {
        AutoSwitchQueryCommand(mac).send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray): Boolean =
        value.startsWithIgnoreCase(HEAD)

    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<Int> =
        value.extractIntList(HEAD, split = ":")
}
