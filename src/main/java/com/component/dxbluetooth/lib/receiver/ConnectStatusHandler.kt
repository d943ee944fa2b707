/*
 * Turns the connect-status broadcast into ConnectStatusCallback calls. handle reads the MAC, the
 * status and an optional failure result from the intent extras. notifyStatusChanged then posts one
 * task per registered callback to ExecutorHolder, so callbacks are not called directly inside
 * onReceive.
 */
package com.component.dxbluetooth.lib.receiver

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import com.component.BleLogger
import com.component.BundleKeys
import com.component.ConnectStatusCallback
import com.component.ExecutorHolder
import com.component.ListenerRegistry
import com.component.dxbluetooth.lib.bean.BleResultBean

class ConnectStatusHandler(dispatcher: ListenerRegistry) : ReceiverHandler(dispatcher) {

    companion object {
        fun create(dispatcher: ListenerRegistry) = ConnectStatusHandler(dispatcher)
    }

    override val actions: List<String> by lazy {
        listOf(BundleKeys.ACTION_CONNECT_STATUS_CHANGED)
    }

    private fun notifyStatusChanged(mac: String, status: Int, failedResult: BleResultBean?) {
        // The cast assumes every listener registered under this class name implements
        // ConnectStatusCallback.
        for (listener in listenersFor(ConnectStatusCallback::class.java) as List<ConnectStatusCallback>) {
            ExecutorHolder.execute {
                listener.onStatusChanged(mac, status, failedResult)
            }
        }
    }

    override fun handle(context: Context, intent: Intent): Boolean {
        try {
            val mac = intent.getStringExtra(BundleKeys.EXTRA_MAC)
            // A missing status extra reads as 0.
            val status = intent.getIntExtra(BundleKeys.EXTRA_STATUS, 0)
            // Any extra that is absent or not a BleResultBean becomes null.
            val failedResult = intent.getParcelableExtra<Parcelable>(BundleKeys.EXTRA_RESULT) as? BleResultBean
            BleLogger.instance.logVerbose("onConnectStatusChanged for $mac, status = $status")
            // Without a MAC, no listener is notified.
            mac?.let { notifyStatusChanged(it, status, failedResult) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Always returns true, even after an exception, so no later handler receives this action.
        return true
    }
}
