/*
 * Sends an m2-tagged query and parses replies whose value ends with that tag into a list of ints.
 */
package com.component

object M2CommandHandler : CommandSender2<List<Int>> {
    fun sendM2Query(mac: String) {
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
