/*
 * A single process-wide broadcast receiver that passes Bluetooth intents to a fixed chain of
 * handlers and keeps the listeners those handlers notify. Initialising the object registers it
 * through BluetoothHelper with a filter built from every handler's actions, which forces the lazy
 * handlers and dispatcher into existence. On each broadcast, handlers are tried in array order,
 * and the first one that accepts the action and returns true ends the loop. Listeners are stored
 * under their getName() value but looked up by a class's simpleName, so the two must match for a
 * listener to be reached.
 */
package com.component.dxbluetooth.lib.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.component.BleLogger
import com.component.BluetoothHelper
import com.component.ListenerRegistry
import com.component.Named

import java.util.HashMap
import java.util.LinkedList

object BleReceiver : BroadcastReceiver() {

    /**
     * Each list keeps registration order; the same listener can appear twice because
     * registerListener does not check for duplicates.
     */
    private val listenerMap by lazy {
        HashMap<String,MutableList<Named>>()
    }
    // Listeners are looked up by the simple name of the requested class
    private val dispatcher by lazy {
        ListenerRegistry { clazz -> listenerMap.get(clazz.simpleName) }
    }
    /**
     * Order matters, since onReceive stops at the first handler that returns true.
     */
    private val handlers by lazy {
        arrayOf<ReceiverHandler>(
            AdapterStateReceiver.create(dispatcher),
            BondStateReceiver.create(dispatcher),
            EncryptionReceiver.create(dispatcher),
            ConnectStatusHandler.create(dispatcher),
            CharacteristicChangedReceiver.create(dispatcher)
        )
    }

    private val intentFilter by lazy {
        val filter =  IntentFilter()
        handlers.forEach {
            it.actions.forEach { action->
                filter.addAction(action)
            }
        }
        filter
    }

    init {
        BluetoothHelper.registerReceiver(this,intentFilter)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        intent?.let {
            val action = it.action
            if (action.isNullOrEmpty()){
                return@let
            }
            BleLogger.instance.logVerbose("BluetoothReceiver onReceive: $action")
            for (handler in handlers){
                if(handler.handlesAction(action) && handler.handle(context,it)){
                    break
                }
            }
        }
    }

    /**
     * Synchronized so two concurrent registrations under one key cannot each create a separate
     * list.
     */
    @Synchronized
    fun registerListener(listener:Named?){
        listener?.let {
            val listenerKey = it.name
            var listeners:MutableList<Named>? =  listenerMap.get(listenerKey)
            if (listeners == null){
                listeners = LinkedList<Named>()
                listenerMap.put(listenerKey,listeners)
            }
            listeners.add(it)
        }
    }
}
