/*
 * Closed set of send-task options, each with defaults such as 5000 for the timeout and 3 for the
 * resend count.
 */
package com.component

sealed class SendOption {
    class SendFlagOption(val isDisCard: Boolean = true): SendOption()
    class SendTimeoutOption(val timeMs:Long = 5000) : SendOption()
    open class ResendLimitOption(val resendLimit: Int = 3): SendOption()
    class PrePostOption(val isPreOrPost: Boolean = false, val isFirst: Boolean = false) : SendOption()
    open class SendTagOption(val isTag: Boolean = true, val tag: String = "") : SendOption() {
        constructor(tag: String) : this(true, tag)
    }
    class RetrySendType : ResendLimitOption()
    class MatchSendType(isTag: Boolean = true, tag: String = "", matchKey: String = tag) : SendTagOption(isTag, matchKey)
}

typealias ResendLimitOption = SendOption.ResendLimitOption
typealias SendTagOption = SendOption.SendTagOption
typealias RetrySendType = SendOption.RetrySendType
typealias MatchSendType = SendOption.MatchSendType
