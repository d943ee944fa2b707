/*
 * Records each command as it enters the send queue, as a log line with its mac and wire text.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

object CommandRecorder {

    fun record(bean: ToyCommandBean) {
        Logger.log("queue command mac = ${bean.mac}, command = ${bean.command}")
    }
}
