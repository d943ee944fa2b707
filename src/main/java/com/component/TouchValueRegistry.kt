/*
 * Sends the touch value query (GetTouchValue), tagged m2, and parses replies whose value ends with
 * that tag into a list of ints.
 */
package com.component

object TouchValueRegistry : ReplyHandler<List<Int>> {
    fun queryTouchValue(mac: String) {
        TouchValueQueryCommand(mac).apply {
            addSendType(SendOption.ResendLimitOption())
            addSendType(SendOption.SendTagOption(tag = "m2"))
        }.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray) = value.endsWithTag("m2")

    /**
     * Returns null when ToyLookup does not know the MAC. Otherwise it returns the list parsed from
     * the tagged value.
     */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<Int>? {
        return ToyLookup.findToy(mac)?.let {
            value.extractIntList(tag = "m2")
        }
    }
}
