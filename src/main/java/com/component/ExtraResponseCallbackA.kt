/*
 * Adapts a Bundle result into a plain value callback: onSuccess reads the "extra_response" entry as
 * an Int and passes it to the wrapped ResultCallback together with the original code, and
 * onFailure forwards errors unchanged. Reading and forwarding are guarded separately. A throw
 * while reading reports ILLEGAL_ARGUMENT and no value. A throw from the listener's onSuccess is sent
 * back to the same listener as an ILLEGAL_ARGUMENT error.
 */
package com.component

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import java.io.Serializable

/**
 * 从 Bundle 中按 Int 类型读取 extra_response 的值，再转发给回调
 */
class ExtraResponseCallbackA(private val listener: ResultCallback<in Int>) : BundleListener {

    override fun onSuccess(code: ResultCode, data: Bundle?) {

        val extra = try {
            // A null Bundle gives a null value. Otherwise a missing key gives -1, so a Bundle
            // holding 5 delivers 5 and an empty Bundle delivers -1.
            if (data == null) null else readExtra<Int>(data)
        } catch (e: Throwable) {
            listener.onFailure(ResultCode.ILLEGAL_ARGUMENT, e.message)
            e.printStackTrace()
            // Returning here means onSuccess is not also called after an error has been reported.
            return
        }

        try {
            listener.onSuccess(code, extra)
        } catch (e: Throwable) {
            listener.onFailure(ResultCode.ILLEGAL_ARGUMENT, e.message)
            e.printStackTrace()
        }
    }

    /**
     * The reified type picks the getter. The suppression covers the untyped getParcelable and
     * getSerializable calls used below API 33. Unlisted types and any Exception give null.
     */
    @Suppress("DEPRECATION")
    private inline fun <reified T : Any> readExtra(data: Bundle): T? {
        val key = "extra_response"
        return try {

            // 通过type判断返回泛型的类型，从而读取extra的值
            when (T::class) {
                BleSearchDeviceBean::class, BleDeviceBean::class -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelable(key, T::class.java)
                    else data.getParcelable<Parcelable>(key) as? T
                }
                String::class -> data.getString(key) as? T
                Int::class -> data.getInt(key, -1) as? T
                Float::class -> data.getFloat(key, -1f) as? T
                Double::class -> data.getDouble(key, -1.0) as? T
                Long::class -> data.getLong(key, -1L) as? T
                Boolean::class -> data.getBoolean(key, false) as? T
                ByteArray::class -> data.getByteArray(key) as? T
                IntArray::class -> data.getIntArray(key) as? T
                Parcelable::class -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getParcelable(key, T::class.java)
                    else data.getParcelable<Parcelable>(key) as? T
                }
                Serializable::class -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) data.getSerializable(key, Serializable::class.java) as? T
                    else data.getSerializable(key) as? T
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onFailure(code: ResultCode, msg: String?) {
        try {
            listener.onFailure(code, msg)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
