/*
 * Sends the broadcasts of one device that BleReceiver turns into listener calls: the connect
 * status (ConnectStatusHandler → ConnectStatusCallback → BleDispatcher's failure listeners) and
 * each characteristic value the device notifies (CharacteristicChangedReceiver → CharacteristicListener2
 * → BleDispatcher.notifyResponses). The broadcasts stay inside the app's package.
 */
package com.component

import android.content.Intent
import com.component.dxbluetooth.lib.bean.BleResultBean
import java.util.UUID

class NotifyHandler(private val mac: String) {

    fun notifyConnectStatus(status: Int, failedResult: BleResultBean?) {
        val intent = Intent(BundleKeys.ACTION_CONNECT_STATUS_CHANGED)
            .putExtra(BundleKeys.EXTRA_MAC, mac)
            .putExtra(BundleKeys.EXTRA_STATUS, status)
        if (failedResult != null) intent.putExtra(BundleKeys.EXTRA_RESULT, failedResult)
        send(intent)
    }

    fun notifyCharacteristicChanged(service: UUID, character: UUID, value: ByteArray?) {
        val intent = Intent(BundleKeys.ACTION_CHARACTER_CHANGED)
            .putExtra(BundleKeys.EXTRA_MAC, mac)
            .putExtra(BundleKeys.EXTRA_SERVICE_UUID, service.toString())
            .putExtra(BundleKeys.EXTRA_CHARACTER_UUID, character.toString())
            .putExtra(BundleKeys.EXTRA_BYTE_VALUE, value)
        send(intent)
    }

    private fun send(intent: Intent) {
        intent.setPackage(AppContext.getContext().packageName)
        BluetoothHelper.broadcast(intent)
    }
}
