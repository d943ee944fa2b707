/*
 * The notification listener BleWriteManager subscribes to each notifiable characteristic of a toy:
 * every value the toy notifies goes to CommandQueueHub.notifier together with the toy's mac. The
 * outcome of turning notification on is only logged.
 */
package com.component

import java.util.UUID

object NotifyCallbacks {

    fun forMac(mac: String): GattResponseListener = object : CharacteristicListener {
        override fun onCharacteristicValue(service: UUID?, character: UUID?, value: ByteArray?) {
            if (value != null) CommandQueueHub.notifier.onNotify(mac, value)
        }

        override fun onSuccess(code: ResultCode, data: ByteArray?) {
            BleLogger.logDebug("notify enabled: $mac")
        }

        override fun onFailure(code: ResultCode, msg: String?) {
            BleLogger.logWarn("notify enable failed: $mac $code $msg")
        }
    }
}
