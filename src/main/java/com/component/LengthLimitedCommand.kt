/*
 * A raw command with the "HLVS:" prefix whose maximum length is what remains of 20 characters
 * after the prefix and the value's hex.
 */
package com.component

internal class LengthLimitedCommand(mac: String, value: ByteArray) : RawCommand(mac, value, CommandConstants.rawType()) {
    private val prefix = PREFIX
    /**
     * Computed on first use. For example, a hex value of 4 characters gives 20 − 4 − 5 = 11.
     */
    private val lengthLimitLazy = lazy { MAX_LENGTH - getValueHex().length - getPrefix().length }
    override fun getPrefix(): String = prefix
    override fun getMaxLength(): Int = lengthLimitLazy.value

    companion object {
        private const val MAX_LENGTH = 20
        private const val PREFIX = "HLVS:"
    }
}
