/*
 * Builds one OTA log line from a MAC, an event name and key=value pairs, with the MAC masked and
 * the calling thread's name appended, and hands it to the sink. The sink wraps Logger.log in
 * runCatching, so a logging failure never reaches the caller.
 */
package com.component

/**
 * OTA 专用日志，日志格式为：
 * `B12A_OTA | <mac> | <event> | <key1>=<val1> <key2>=<val2> ... | thread=<name>`
 *
 * mac 字段做打码：`**:**:**:**:XX:XX`，只保留末 2 段明文；
 * 调用方传入的 mac 为空时输出 `-`，不是标准 mac 格式（分隔符混用、不足 6 段或含非十六进制字符）就输出
 * `**:**:**:**:**:**`（不暴露原始串，保底脱敏）
 *
 * Sink 默认走 [com.component.Logger]。
 */
internal object OtaLogger {

    /** Java-style access (OtaLogger.instance.logEvent) used by BleTransport and TransferEngine. */
    val instance: OtaLogger get() = this

    private val MAC_ASTERISK_5x: String = "**:**:**:**:"
    private val MAC_ASTERISK_FULL: String = "**:**:**:**:**:**"

    private var sink: (String) -> Unit = { line -> runCatching { Logger.log(line) } }


    /**
     * Example: ("aa:bb:cc:dd:ee:ff", "start", "size" to 10) gives B12A_OTA | **:**:**:**:EE:FF |
     * start | size=10 | thread= plus the current thread name; with no fields the middle section is
     * left out.
     */
    fun logEvent(mac: String, node: String, vararg fields: Pair<String, Any?>) {
        val tail = fields.joinToString(" ") { "${it.first}=${it.second}" }
        val line = buildString {
            append("B12A_OTA | ").append(formatMac(mac)).append(" | ").append(node)
            if (tail.isNotEmpty()) {
                append(" | ").append(tail)
            }
            append(" | thread=").append(Thread.currentThread().name)
        }
        sink(line)
    }

    private fun formatMac(mac: String): String {
        if (mac.isEmpty()) {
            return "-"
        }
        // Dash-separated input is accepted as well, but the output always uses colons:
        // aa-bb-cc-dd-ee-ff gives **:**:**:**:EE:FF.
        val separator: Char = when {
            mac.count { it == ':' } == 5 -> when {
                mac.contains('-') -> return MAC_ASTERISK_FULL
                else -> ':'
            }
            else -> {
                when {
                    mac.count { it == '-' } == 5 && !mac.contains(':') -> '-'
                    else -> return MAC_ASTERISK_FULL
                }
            }
        }
        val segments = mac.split(separator)
        if (segments.size != 6) {
            return MAC_ASTERISK_FULL
        }
        val validHex = segments.all { seg -> seg.length == 2 && seg.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' } }
        if (!validHex) {
            return MAC_ASTERISK_FULL
        }
        return MAC_ASTERISK_5x + segments[4].uppercase() + ':' + segments[5].uppercase()
    }
}

/** The OTA logger under the short name the coordinator and its callbacks use. */
internal val logger: OtaLogger get() = OtaLogger
