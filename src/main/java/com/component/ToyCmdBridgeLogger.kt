/*
 * Static logging helpers write under one tag, and each returns early when isDisabled is set.
 * logCommand runs the message and command through sanitizeCommand, then sends the adjusted message
 * to info and the redacted command to logRaw. Each helper picks a LogLevel whose flags control the
 * time stamp and per-day file naming.
 */
package com.component

class ToyCmdBridgeLogger : BridgeBase() {

    /**
     * Every level except SINGLE keeps both flags true by default.
     */
    enum class LogLevel(val isWithTime: Boolean = true, val isFileNameDay: Boolean = true) {
        SINGLE(isWithTime = false, isFileNameDay = false),
        DEFAULT,
        UNKNOWN,
        QUESTION,
    }

    /**
     * 日志管理器
     */
    companion object {
        fun logCommand(msg: String, cmd: String) {
            if (isDisabled) return

            val redacted = sanitizeCommand(msg, cmd)

            val adjustedMsg = redacted.first
            val sanitizedCmd = redacted.second

            info(adjustedMsg)
            logRaw(sanitizedCmd)
        }

        fun info(msg: String) {
            if (isDisabled) return
            log("ToyCmdBridgeLog", msg, LogLevel.DEFAULT)
        }

        fun logUnknown(msg: String) {
            if (isDisabled) return
            log("ToyCmdBridgeLog", msg, LogLevel.UNKNOWN)
        }

        fun logQuestion(msg: String?) {
            if (isDisabled) return
            // Null messages are dropped without logging anything.
            if (msg == null) return
            log("ToyCmdBridgeLog", msg, LogLevel.QUESTION)
        }

        /**
         * 处理命令；结果与原命令不同时，消息中的原命令也一并替换
         */
        fun sanitizeCommand(msg: String, cmd: String): Pair<String, String> {
            val sanitizedCmd = Aa93FrameRedactor.redact(cmd)
            // The message is changed only when redact altered cmd, and every occurrence is
            // replaced. For example, msg "send X; ok" with cmd "X" redacted to "Y" becomes "send
            // Y; ok".
            val adjustedMsg = if (sanitizedCmd != cmd) {
                msg.replace(cmd, sanitizedCmd)
            } else {
                msg
            }
            return adjustedMsg to sanitizedCmd
        }
    }
}
