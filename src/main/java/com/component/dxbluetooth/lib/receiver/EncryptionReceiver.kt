/*
 * Turns key-missing and encryption-change broadcasts into callbacks on the registered security
 * listeners, each delivered on the main thread. On API level 36 and above, getActions lists both
 * raw action strings; below that it returns an empty list. handle takes the device from the intent
 * and branches on the action. Where needed it reads the encryption extras, then hands them to a
 * notify method that posts one dispatch task per listener.
 */
package com.component.dxbluetooth.lib.receiver

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Build
import com.component.BluetoothSecurityStateChangeListener
import com.component.ExecutorHolder
import com.component.ListenerRegistry

class EncryptionReceiver(
    dispatcher: ListenerRegistry
) : ReceiverHandler(dispatcher) {

    private val lazyActions: Lazy<List<String>> = lazy {
        if (Build.VERSION.SDK_INT >= 36) {
            listOf(
                "android.bluetooth.device.action.KEY_MISSING",
                "android.bluetooth.device.action.ENCRYPTION_CHANGE"
            )
        } else listOf()
    }
    override val actions: List<String> get() = lazyActions.value

    /**
     * Uses the typed getParcelableExtra overload from TIRAMISU onward and the deprecated untyped
     * one before it; in both cases a missing extra yields null.
     */
    private fun extractDevice(intent: Intent): BluetoothDevice? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                BluetoothDevice.EXTRA_DEVICE,
                BluetoothDevice::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        }
    }

    /**
     * The unchecked cast treats every entry returned for this class as a
     * BluetoothSecurityStateChangeListener; the listeners are fetched again on each notification.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getSecurityListeners() =
        listenersFor(BluetoothSecurityStateChangeListener::class.java) as List<BluetoothSecurityStateChangeListener>
    private fun notifyKeyMissing(mac: String) {
        getSecurityListeners().forEach { listener ->
            ExecutorHolder.runOnMainThread { dispatchKeyMissing(listener, mac) }
        }
    }

    private fun notifyEncryptionChanged(
        mac: String,
        status: Int,
        encryptionEnabled: Boolean,
        encryptionAlgorithm: Int,
        keySize: Int,
        transport: Int
    ) {
        getSecurityListeners().forEach { listener ->
            ExecutorHolder.runOnMainThread {
                dispatchEncryptionChanged(listener, mac, status, encryptionEnabled, encryptionAlgorithm, keySize, transport)
            }
        }
    }

    /**
     * A missing key reaches listeners through onEncryptionStarted, which carries only the device
     * address.
     */
    private fun dispatchKeyMissing(l: BluetoothSecurityStateChangeListener, mac: String) {
        l.onEncryptionStarted(mac)
    }
    private fun dispatchEncryptionChanged(
        l: BluetoothSecurityStateChangeListener,
        mac: String,
        status: Int,
        encryptionEnabled: Boolean,
        encryptionAlgorithm: Int,
        keySize: Int,
        transport: Int
    ) {
        l.onEncryptionResult(
            mac,
            status,
            encryptionEnabled,
            encryptionAlgorithm,
            keySize,
            transport
        )
    }
    override fun handle(context: Context, intent: Intent): Boolean {
        // A broadcast with no device, or whose device has no address, returns false before the
        // action is checked.
        val device = extractDevice(intent) ?: return false
        val mac = device.address ?: return false
        return when (intent.action) {

            "android.bluetooth.device.action.KEY_MISSING" -> {
                notifyKeyMissing(mac)
                true
            }

            "android.bluetooth.device.action.ENCRYPTION_CHANGE" -> {
                // Absent extras take defaults: -1 for status and key size, 0 for algorithm and
                // transport, and false for enabled. For example, an intent that carries only the
                // device gives (-1, false, 0, -1, 0).
                val status =
                    intent.getIntExtra("android.bluetooth.device.extra.ENCRYPTION_STATUS", -1)

                val encryptionEnabled =
                    intent.getBooleanExtra("android.bluetooth.device.extra.ENCRYPTION_ENABLED", false)

                val encryptionAlgorithm =
                    intent.getIntExtra("android.bluetooth.device.extra.EXTRA_ENCRYPTION_ALGORITHM", 0)

                val keySize =
                    intent.getIntExtra("android.bluetooth.device.extra.KEY_SIZE", -1)

                val transport =
                    intent.getIntExtra("android.bluetooth.device.extra.TRANSPORT", 0)

                notifyEncryptionChanged(
                    mac,
                    status,
                    encryptionEnabled,
                    encryptionAlgorithm,
                    keySize,
                    transport
                )

                true
            }

            else -> false
        }
    }
    companion object Factory {
        fun create(dispatcher: ListenerRegistry) =
            EncryptionReceiver(dispatcher)
    }
}
