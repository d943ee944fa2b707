/*
 * Receives Bluetooth bond-state broadcasts and passes each change to every registered bond-state
 * listener on the main thread. getActions gives the base handler the action list. handle reads the
 * device, the new state and the previous state from the intent. notifyBondStateChanged then looks
 * up listeners in the registry and posts one main-thread task per listener.
 */
package com.component.dxbluetooth.lib.receiver

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Build
import com.component.BluetoothBondStateChangeListener
import com.component.ExecutorHolder
import com.component.ListenerRegistry

// 监听绑定状态变化 (BOND_STATE_CHANGED)
class BondStateReceiver(
    dispatcher: ListenerRegistry
) : ReceiverHandler(dispatcher) {

    /**
     * Built on first access and then reused, so every getActions call returns the same
     * single-action list.
     */
    private val lazyActions: Lazy<List<String>> = lazy {
        listOf(
            BluetoothDevice.ACTION_BOND_STATE_CHANGED
        )
    }

    override val actions: List<String> get() = lazyActions.value
    private fun notifyBondStateChanged(
        mac: String,
        bondState: Int,
        prevState: Int
    ) {
        @Suppress("UNCHECKED_CAST")
        (listenersFor(BluetoothBondStateChangeListener::class.java) as List<BluetoothBondStateChangeListener>).forEach { listener ->
            ExecutorHolder.runOnMainThread { dispatchBondStateChanged(listener, mac, bondState, prevState) }
        }
    }
    private fun dispatchBondStateChanged(
        l: BluetoothBondStateChangeListener,
        mac: String,
        bondState: Int,
        prevState: Int
    ) {
        l.onBondStateChanged(mac, bondState, prevState)
    }
    /**
     * A missing state extra becomes -1. A broadcast without a device notifies no one but still
     * returns true, so it counts as handled either way.
     */
    override fun handle(context: Context, intent: Intent): Boolean {
        val device: BluetoothDevice? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    BluetoothDevice.EXTRA_DEVICE,
                    BluetoothDevice::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            }
        val bondState = intent.getIntExtra(
            BluetoothDevice.EXTRA_BOND_STATE,
            -1
        )
        val prevState = intent.getIntExtra(
            BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
            -1
        )
        if (device != null) {
            notifyBondStateChanged(device.address, bondState, prevState)
        }
        return true
    }
    companion object Factory {
        fun create(dispatcher: ListenerRegistry) =
            BondStateReceiver(dispatcher)
    }
}
