/*
 * Tags outgoing commands per device and matches incoming replies back to the queued command by
 * that tag. assignTag either takes a rolling number from tagNumberMap, keyed by mac, or keeps a
 * fixed tag string, then fills tagNumber, tagStr and tagByte on the bean. On receive,
 * maybeTagReceiveHandle uses splitTagBytes to cut the trailing tag off the reply, then searches
 * that mac's sent commands under the command manager's lock for a bean with equal tagByte.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.BaseToyCommandBean
import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

class ToyTagManager {

    companion object {

        private const val RESERVED_TAG_CODE = 0
        private const val TAG_ENCODE_OFFSET = 1

        /**
         * Last number handed out per mac. Only allocateTagNumber writes it, and a mac missing from
         * it counts as 0.
         */
        @Volatile
        var tagNumberMap: MutableMap<String, Int> = mutableMapOf()
            private set

        fun assignTag(bean: ToyCommandBean) {
            val (isTagMode, tagToken) = extractSendType(bean)
            if (isTagMode) {
                // tagNumber must be stored on the bean before applyTag, because applyTag branches
                // on bean.tagNumber and not on its argument.
                val tagNumber = allocateTagNumber(bean.mac, tagToken)
                bean.tagNumber = tagNumber
                applyTag(bean, tagNumber, tagToken)
            }
        }

        /**
         * Long commands are never tagged. Otherwise the first SendTagOption in sendTypeList
         * decides, and a list without one gives (false, "").
         */
        private fun extractSendType(command: ToyCommandBean): Pair<Boolean, String> {
            if (command.isLongCommand) {
                return false to ""
            }

            val it = command.sendTypeList.iterator()
            while (it.hasNext()) {
                when (val option = it.next()) {
                    is SendOption.SendTagOption -> return option.isTag to option.tag
                    else -> {}
                }
            }
            return false to ""
        }

        @Synchronized
        fun allocateTagNumber(mac: String, tag: String): Int {
            // A non-empty fixed tag gets RESERVED_TAG_CODE and leaves the map untouched, so
            // applyTag falls through to the string tag.
            return if (tag.isNotEmpty()) {
                RESERVED_TAG_CODE
            } else {
                val nextTag = nextValidTag(findTagNumber(mac))
                tagNumberMap[mac] = nextTag
                nextTag
            }
        }

        private fun findTagNumber(mac: String): Int = tagNumberMap[mac] ?: 0

        // Tag numbers wrap after 127 and skip characters that carry meaning in the command protocol
        private fun nextValidTag(tagNumber: Int): Int {
            // Example: a fresh mac gives 1, then 2, and 127 wraps to 1. A reserved result recurses
            // once more, so results stay within 1..127.
            val base = if (tagNumber == 127) {
                0
            } else {
                tagNumber
            }
            val next = base + 1
            return if (isReservedTagChar(next)) {
                nextValidTag(next)
            } else {
                next
            }
        }

        private fun isReservedTagChar(value: Int): Boolean {
            val code = value.toChar()
            return code == ',' || code == ';' || code == ':' || code == ' ' || code == '\u0000' || code == '\n'
        }

        private fun applyTag(bean: ToyCommandBean, tagNumber: Int, tag: String) {
            // A numbered tag becomes one char and one byte, and values within 1..127 survive
            // toByte unchanged. With number 0 the given tag string is used as is.
            if (bean.tagNumber != 0) {
                bean.tagStr = tagNumber.toChar().toString()
                bean.tagByte = byteArrayOf(tagNumber.toByte())
            } else if (tag.isNotEmpty()) {
                bean.tagStr = tag
                bean.tagByte = tag.toByteArray()
            }
        }

        fun BaseToyCommandBean.isTooLong(command: String): Boolean {
            // Example: a 15-char command with a 1-char tagStr gives 17 and fits, while 19 chars
            // plus 1 gives 21 and is too long.
            val length = command.length + tagStr.length + TAG_ENCODE_OFFSET
            return length > 20
        }

        fun appendTag(command: String, tag: String): String {
            // Drops up to two trailing semicolons, then a trailing comma-plus-tag, and ends with
            // one semicolon. For example, "A,x;" with tag "x" gives "A;".
            val trimmed = command.removeSuffix(";").removeSuffix(";")
            val normalized = trimmed.removeSuffix("," + tag)
            return "$normalized;"
        }

        fun parseCommandTag(command: String): Pair<Boolean, String> {
            val parts = command.split(",")
            var isTagMode = false
            var tag = ""

            // Any comma means tag mode, and the tag is the last part minus up to two trailing
            // semicolons. For example, "A,x;" gives (true, "x") and "A;" gives (false, "").
            if (parts.isNotEmpty() && parts.size > 1) {
                isTagMode = true
                tag = parts[parts.size - 1].removeSuffix(";").removeSuffix(";")
            }

            return isTagMode to tag
        }

        fun maybeTagReceiveHandle(mac: String, command: String, bytes: ByteArray): Triple<String, ByteArray, String> {
            var resultCommand = command
            var resultBytes = bytes
            var matchedKey = ""

            val (hasTag, tagBytes, strippedBytes) = splitTagBytes(bytes)
            if (hasTag) {
                synchronized(CommandQueueHub.commandManager.lock) {
                    val queue = CommandQueueHub.commandManager.sentCommandQueues.get(mac)
                    if (queue != null) {
                        // Iterates in descending order and stops at the first bean with equal
                        // tagByte. If no bean matches, the inputs come back with an empty key.
                        val it = queue.descendingIterator()
                        while (it.hasNext()) {
                            val commandBean = it.next()
                            if (!commandBean.tagByte.contentEquals(tagBytes)) {
                                continue
                            }

                            // Numbered tags replace the reply with the stripped payload and key on
                            // commandByHeadValues. Fixed-string tags keep the original command and
                            // bytes and key on command.
                            if (commandBean.tagNumber != 0) {
                                resultCommand = ByteUtils.bytes2String(strippedBytes)
                                matchedKey = commandBean.commandByHeadValues
                                resultBytes = strippedBytes
                            } else {
                                matchedKey = commandBean.command
                            }

                            commandBean.setReceiveCommand(resultCommand, commandBean.tagNumber)
                            Logger.log("maybeTagReceiveHandle tag = ${commandBean.tagStr}")
                            break
                        }
                    }
                }
            }

            return Triple(resultCommand, resultBytes, matchedKey)
        }

        fun splitTagBytes(bytes: ByteArray): Triple<Boolean, ByteArray, ByteArray> {
            // Example: five bytes [a, b, 44, c, 59] give commaIndex 2 and end trimmed to 4, so the
            // tag is [c] and the payload is [a, b, 59].
            if (bytes.size < 3) {
                return Triple(false, byteArrayOf(), byteArrayOf())
            }

            val commaIndex = bytes.lastIndexOf(44)
            if (commaIndex == -1 || commaIndex == bytes.lastIndex) {
                return Triple(false, byteArrayOf(), byteArrayOf())
            }

            val start = commaIndex + 1
            var end = bytes.size
            while (end > start && bytes[end - 1] == 59.toByte()) {
                end--
            }

            // A 44 byte followed only by 59 bytes leaves an empty tag, which counts as no tag.
            if (end <= start) {
                return Triple(false, byteArrayOf(), byteArrayOf())
            }

            val tagChunk = bytes.copyOfRange(start, end)
            val payloadChunk = bytes.copyOfRange(0, commaIndex) + 59.toByte()
            return Triple(true, tagChunk, payloadChunk)
        }
    }
}
