/*
 * Base of the toy commands: the input values and their allowed ranges, the one validation hook,
 * the wire text built from the command constant, and send, which hands the command to the queue.
 * The accessors under several names serve the subclasses, which use them as written.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo
import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

open class ToyCommand(commandType: CommandSpec, mac: String, values: IntArray? = null) :
    ToyCommandBean(commandType, mac) {

    constructor(commandType: CommandSpec, mac: String, value: Int) : this(commandType, mac, intArrayOf(value))
    constructor(command: CommandSpec, mac: String) : this(command, mac, null)

    /** The input values; validate turns them into the strings of valueList. */
    val values: MutableList<Int> = values?.toMutableList() ?: mutableListOf()

    /** Allowed range (an IntRange) per input value, in value order. */
    @set:JvmName("assignRanges")
    var ranges: List<Any> = emptyList()

    fun setRanges(list: List<IntRange>) { ranges = list }
    fun setValueRanges(list: List<IntRange>) = setRanges(list)
    fun setParamRanges(list: List<IntRange>) = setRanges(list)
    fun setValidRanges(list: List<IntRange>) = setRanges(list)
    fun setRange(list: List<IntRange>) = setRanges(list)
    fun fields(list: List<IntRange>) = setRanges(list)
    fun withValidRange(list: List<IntRange>) = setRanges(list)
    fun addRangeLimiter(list: List<IntRange>) { ranges = ranges + list }
    @Suppress("UNCHECKED_CAST")
    fun fieldRanges(): List<IntRange> = ranges as List<IntRange>
    fun getRangeLimiters(): List<IntRange> = fieldRanges()
    fun getParams(): List<Int> = values
    fun inputValues(): List<Int> = values

    @get:JvmName("toyInfoOrNull")
    val toyInfo: ToyInfo? get() = ToyRegistry.getToyMap()[mac]
    fun toyInfo(): ToyInfo? = toyInfo
    fun getToyInfo(): ToyInfo? = toyInfo
    fun findToyInfo(): ToyInfo? = toyInfo
    fun findToy(): ToyInfo? = toyInfo
    fun getToy(): ToyInfo? = toyInfo
    @get:JvmName("toyOrNull")
    val toy: ToyInfo? get() = toyInfo

    @get:JvmName("commandNameValue")
    val commandName: String get() = commandConstant.name
    fun commandName(): String = commandName
    fun getCommandName(): String = commandName
    fun commandType(): String = commandName
    val name: String get() = commandName

    /** The values to send, as text. */
    fun setValues(vararg values: String) {
        valueList.clear()
        valueList.addAll(values)
    }

    @JvmName("setValuesArray")
    fun setValues(values: Array<String>) = setValues(*values)

    /**
     * Checks the command before it is sent. By default each value must lie in its range; then the
     * values become the strings to send, unless they were set already.
     */
    open fun validate(): Boolean {
        for (i in values.indices) {
            val range = ranges.getOrNull(i) as? IntRange ?: continue
            if (values[i] !in range) {
                onError(ResultCode.ILLEGAL_ARGUMENT, "invalidValue, values is over ranges")
                return false
            }
        }
        if (valueList.isEmpty()) setValues(*values.map { it.toString() }.toTypedArray())
        return true
    }

    /**
     * Builds the wire text from valueList: no values gives the constant's name, values give its
     * format filled with the values joined by ':'.
     */
    open fun buildCommand(): String {
        commandByHeadValues = if (valueList.isEmpty()) commandConstant.name
        else String.format(commandConstant.format, valueList.joinToString(":"))
        return commandByHeadValues
    }

    fun send(): Boolean {
        if (!validate()) return false
        buildCommand()
        CommandQueueHub.sendCommand(this)
        return true
    }

    fun execute() = send()
}
