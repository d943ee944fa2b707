/*
 * Sends a command through ToyCommandSender only when it carries a resend limit. On failure, the
 * command is either queued again with the connection manager or handed the error. sendCommand
 * reads the limit once and captures it in the callback. handleFailure checks that limit against
 * the command's send count on every failure.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

class CommandResender {

    companion object {

        private fun handleFailure(
            bean: ToyCommandBean,
            code: ConnectFailCode,
            msg: String?,
            resendLimit: Int
        ) {
            // The check is inclusive: with a limit of 2, a sendCount of 2 is requeued, while 3
            // reports the error.
            if (withinResendLimit(bean, resendLimit)) {

                bean.addSendType(SendOption.PrePostOption(true, true))

                CommandQueueHub.commandManager.addCommand(bean)

            } else {

                bean.onError(code, msg)

            }
        }

        private fun findResendLimit(bean: ToyCommandBean): Pair<Boolean, Int> {

            // Only the first ResendLimitOption in the list counts; without one the pair is (false,
            // 0).
            for (item in bean.sendTypeList) {
                if (item is SendOption.ResendLimitOption) {
                    return Pair(true, item.resendLimit)
                }
            }

            return Pair(false, 0)
        }

        private fun withinResendLimit(bean: ToyCommandBean, resendLimit: Int): Boolean {
            return bean.sendCount <= resendLimit
        }

        fun tryResend(commandBean: ToyCommandBean) = sendCommand(commandBean)

        fun sendCommand(commandBean: ToyCommandBean): Boolean {

            val pair = findResendLimit(commandBean)
            val hasResendLimit = pair.first
            val resendLimit = pair.second

            return if (hasResendLimit) {

                ToyCommandSender.sendCommand(
                    commandBean,
                    object : IntegerListener {

                        override fun onSuccess(code: ConnectFailCode, data: Int?) {

                            commandBean.onResponse(code, data)

                        }

                        override fun onFailure(code: ConnectFailCode, msg: String?) {

                            handleFailure(commandBean, code, msg, resendLimit)

                        }
                    }
                )

                true

            } else {

                // Without a resend limit option nothing is sent and the caller gets false.
                false

            }
        }
    }
}
