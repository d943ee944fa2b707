/*
 * Sends an m2-tagged query and parses replies whose value ends with that tag into a list of ints.
 */
package com.component

object M2CommandHandler : CommandSender2<List<Int>> {
    fun sendM2Query(mac: String) {
        M2QueryCommand(mac).apply {
            addSendType(SendType.ResendLimitOption())
            addSendType(SendType.SendTagOption(tag = "m2"))
        }.send()
    }

    override fun canWrite(mac: String, value: String, bytes: ByteArray) = endsWithTag(value, "m2")

    /**
     * Returns null when ToyLookup does not know the MAC. Otherwise it returns the list parsed from
     * the tagged value.
     */
    override fun execute(mac: String, value: String, bytes: ByteArray, sendCommand: String): List<Int>? {
        return ToyLookup.findToy(mac)?.let {
            value.extractIntList(expectedTag = "m2")
        }
    }
}
