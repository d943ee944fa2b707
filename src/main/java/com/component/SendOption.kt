/*
 * Closed set of send-task options, each with defaults such as 5000 for the timeout and 3 for the
 * resend count.
 */
package com.component

sealed class SendOption {
    class SendFlagOption(val isDisCard: Boolean = true): SendOption()
    class SendTimeoutOption(val time:Long = 5000) : SendOption()
    class ResendLimitOption(val count: Int = 3): SendOption()
    class PrePostOption(val isPreOrPost: Boolean = false, val isFirst: Boolean = false) : SendOption()
    class SendTagOption(val isTag: Boolean = true, val str: String = "") : SendOption()
}
