/*
 * Turns a Bundle-based result into the value callback of the wrapped ResultCallback. onSuccess takes
 * the "extra_response" entry as an Int and passes it on with the code unchanged. onFailure
 * relays errors and swallows anything the listener throws. A failure while reading ends with an
 * ILLEGAL_ARGUMENT error and no value. A failure inside the listener's onSuccess is reported back to
 * that listener as ILLEGAL_ARGUMENT.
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
class ExtraResponseCallbackB(private val listener: ResultCallback<in Int>) : BundleListener {

    override fun onSuccess(code: ResultCode, data: Bundle?) {

        val extra = try {
            // With no Bundle the value is null. With a Bundle, an absent key gives -1, because
            // getInt is called with that default.
            if (data == null) null else readExtra<Int>(data)
        } catch (e: Throwable) {
            listener.onFailure(ResultCode.ILLEGAL_ARGUMENT, e.message)
            e.printStackTrace()
            // Stopping here keeps the listener from getting both an error and a value for one
            // call.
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
     * Branches on the reified type. API 33 and later use the typed getters, and older versions use
     * the deprecated ones, which this suppression allows. Unlisted types and any Exception return
     * null.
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
