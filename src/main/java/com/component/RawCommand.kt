/*
 * A command whose value is a byte array, sent as the prefix (by default the command word, "LVS:")
 * followed by the bytes in hex and ';'. valueList holds the array itself (CommandFlagsUpdater
 * reads the stop and all-motor flags from it). getMaxLength is the room left in one 20-character
 * packet after prefix and hex; with less than 2 left the command is a long command.
 */
package com.component

open class RawCommand(
    mac: String,
    private val value: ByteArray,
    commandType: CommandSpec = CommandConstants.byteValueCommand()
) : ToyCommand(commandType, mac) {

    open fun getPrefix(): String = commandConstant.formatted

    open fun getMaxLength(): Int = MAX_LENGTH - getValueHex().length - getPrefix().length

    open fun getValueHex(): String = value.joinToString("") { "%02X".format(it) }

    override val isLongCommand: Boolean
        get() = getMaxLength() < 2

    override fun validate(): Boolean {
        valueList.clear()
        valueList.add(value)
        return true
    }

    override fun buildCommand(): String {
        commandByHeadValues = getPrefix() + getValueHex() + ";"
        return commandByHeadValues
    }

    companion object {
        private const val MAX_LENGTH = 20
    }
}
