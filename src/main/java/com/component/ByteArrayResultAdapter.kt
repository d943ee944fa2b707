/*
 * Delivers a byte-array result. onSuccess pulls the ByteArray stored under "extra_response"
 * from the Bundle and forwards it, with the code, to onSuccess. Both the read and the callback
 * are guarded, and any throwable becomes an onFailure with ILLEGAL_ARGUMENT. onFailure relays
 * errors and only prints whatever onFailure itself throws.
 */
package com.component

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import java.io.Serializable

/** Adapts a `BundleListener` result to a `ByteArray`. */
internal class ByteArrayResultAdapter(
    private val callback: ResultCallback<in ByteArray>
) : BundleListener {

    override fun onSuccess(code: ConnectFailCode, data: Bundle?) {
        // A missing key gives null, and that null is passed on to onSuccess rather than being
        // treated as an error.
        val extraData = try {
            data?.readExtra<ByteArray>(BundleKeys.EXTRA_RESPONSE)
        } catch (throwable: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, throwable.message)
            throwable.printStackTrace()
            return
        }

        try {
            // A throw from onSuccess is reported as ILLEGAL_ARGUMENT with the throwable's
            // message, which may be null.
            callback.onSuccess(code, extraData)
        } catch (throwable: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, throwable.message)
            throwable.printStackTrace()
        }
    }

    override fun onFailure(code: ConnectFailCode, msg: String?) {
        runCatching { callback.onFailure(code, msg) }.onFailure(Throwable::printStackTrace)
    }
}

/** Reads the value of type [T] under [key]; gives null for an unsupported type or on error. */
@Suppress("DEPRECATION")
private inline fun <reified T : Any> Bundle.readExtra(key: String): T? {
    try {
        return when (T::class) {
            BleSearchDeviceBean::class, BleDeviceBean::class, Parcelable::class ->
                if (Build.VERSION.SDK_INT >= 33) getParcelable(key, T::class.java)
                else getParcelable<Parcelable>(key) as? T
            String::class -> getString(key) as? T
            Int::class -> getInt(key, -1) as? T
            Float::class -> getFloat(key, -1.0f) as? T
            Double::class -> getDouble(key, -1.0) as? T
            Long::class -> getLong(key, -1L) as? T
            Boolean::class -> getBoolean(key, false) as? T
            ByteArray::class -> getByteArray(key) as? T
            IntArray::class -> getIntArray(key) as? T
            // This branch matches only when T is exactly Serializable. On API 33 and above the
            // class-checked getter is used, and below that the untyped one; both results are
            // narrowed with as?.
            Serializable::class ->
                if (Build.VERSION.SDK_INT >= 33) getSerializable(key, Serializable::class.java) as? T
                else getSerializable(key) as? T
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
