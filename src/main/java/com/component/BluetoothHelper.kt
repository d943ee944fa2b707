/*
 * Gathers static Bluetooth helpers built on the application context from AppContext. The system
 * BluetoothManager and the adapter are looked up lazily and cached, and the feature and enabled
 * checks rely on them, while the characteristic checks only read property bits. The class also
 * wraps receiver registration and broadcasting, supplies one shared main-thread Handler, and calls
 * the GATT refresh method by reflection. Every member is in the companion object, so no instance
 * is needed.
 */
package com.component

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import java.lang.reflect.Method

/**
 * 蓝牙相关工具方法。
 */
class BluetoothHelper {

    companion object {

        private var manager: BluetoothManager? = null
            get() {
                // The result is cached only when the lookup succeeds; if the cast yields null, the
                // next access tries again.
                if (field == null) {
                    manager =
                        AppContext.getContext().getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
                }
                return field
            }

        /**
         * 获取蓝牙适配器。
         */
        var adapter: BluetoothAdapter? = null
            get() {
                // The adapter is taken from manager on first access; if none is available it stays
                // null, so isBluetoothEnabled returns false and getRemoteDevice returns null.
                if (field == null) {
                    adapter = manager?.getAdapter() // 初始化适配器
                }
                return field
            }
            private set

        /**
         * 获取主线程Handler。
         */
        val mainHandler: Handler
            get() = mainHandlerLazy.value

        /**
         * Created on first use of mainHandler; Kotlin's default lazy is synchronized, so every
         * caller shares one Handler on the main looper.
         */
        private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }

        fun registerReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
            // The registerReceiver overload that takes an exported flag exists from API 33 onward;
            // older versions use the two-argument call.
            if (Build.VERSION.SDK_INT >= 33) {
                AppContext.getContext().registerReceiver(
                    receiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                AppContext.getContext().registerReceiver(receiver, intentFilter)
            }
        }

        /**
         * 发送广播。
         */
        fun broadcast(intent: Intent) {
            AppContext.getContext().sendBroadcast(intent)
        }

        /**
         * 检查设备是否支持BLE
         */
        @JvmStatic
        val isBleSupported: Boolean
            get() {
                // Reports only whether the hardware declares Bluetooth LE, whether or not
                // Bluetooth is switched on.
                return AppContext.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
            }

        /**
         * 检查系统蓝牙开关是否打开。
         */
        @JvmStatic
        val isBluetoothEnabled: Boolean
            get() {
                // False both when no adapter could be obtained and when Bluetooth is switched off.
                return adapter?.isEnabled ?: false
            }

        @JvmStatic
        fun getRemoteDevice(address: String?): BluetoothDevice? {
            // A null or empty address returns null without touching the adapter; a non-empty
            // address that is not a valid MAC makes getRemoteDevice throw
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(address)) return adapter?.getRemoteDevice(address)
            return null
        }

        /**
         * Invokes BluetoothGatt's non-SDK refresh method by name; any failure, such as the method
         * being missing or blocked, is swallowed and reported as false.
         */
        fun refreshGatt(gatt: BluetoothGatt): Boolean {
            var result = false
            var localMethod: Method? = null
            try {
                localMethod = BluetoothGatt::class.java.getMethod("refresh")
                localMethod.isAccessible = true
                result = localMethod.invoke(gatt) as Boolean
            } catch (e: java.lang.Exception) {
            }
            return result
        }

        /**
         * Utils functions of BluetoothCharacteristic property.
         * 工具方法，获取蓝牙特征属性。
         */
        fun canWriteNoResponse(chara: BluetoothGattCharacteristic?): Boolean {
            // Kotlin's infix and binds tighter than !=, so this tests the masked property bit; a
            // null characteristic gives false.
            return chara != null && chara.properties and BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE != 0
        }

        /**
         * Utils functions of BluetoothGattCharacteristic property.
         * 工具方法，获取蓝牙特征属性。
         */
        fun canNotify(chara: BluetoothGattCharacteristic?): Boolean {
            // Same masked-bit test for PROPERTY_NOTIFY; null gives false.
            return chara != null && chara.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
        }

        /**
         * Utils functions of BluetoothGattCharacteristic property.
         * 工具方法，获取蓝牙特征属性。
         */
        fun canWrite(chara: BluetoothGattCharacteristic?): Boolean {
            // Same masked-bit test for PROPERTY_WRITE; null gives false.
            return chara != null && chara.properties and BluetoothGattCharacteristic.PROPERTY_WRITE != 0
        }
    }

}
