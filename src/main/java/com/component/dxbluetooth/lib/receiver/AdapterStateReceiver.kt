/*
 * Turns the Bluetooth adapter state broadcast (ACTION_STATE_CHANGED) into StateChangeListener
 * calls with the previous and the current adapter state, each delivered on the main thread. A
 * missing state extra reads as -1.
 */
package com.component.dxbluetooth.lib.receiver

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import com.component.ExecutorHolder
import com.component.ListenerRegistry
import com.component.StateChangeListener

class AdapterStateReceiver(dispatcher: ListenerRegistry) : ReceiverHandler(dispatcher) {

    override val actions: List<String> by lazy {
        listOf(BluetoothAdapter.ACTION_STATE_CHANGED)
    }

    override fun handle(context: Context, intent: Intent): Boolean {
        val prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1)
        val curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
        @Suppress("UNCHECKED_CAST")
        (listenersFor(StateChangeListener::class.java) as List<StateChangeListener>).forEach { listener ->
            ExecutorHolder.runOnMainThread { listener.onStateChanged(prevState, curState) }
        }
        return true
    }

    companion object Factory {
        fun create(dispatcher: ListenerRegistry) = AdapterStateReceiver(dispatcher)
    }
}
