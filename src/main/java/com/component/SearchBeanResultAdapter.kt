/*
 * Turns a Bundle-based listener response into a ResultCallback call that carries a
 * BleSearchDeviceBean. onSuccess reads the parcelable stored under "extra_response" through
 * readExtra and passes it, with the original code, to onSuccess. onFailure passes errors
 * straight through.
 */
package com.component

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import java.io.Serializable

/** Adaptuje `BundleListener` na obiekt `BleSearchDeviceBean`. */
internal class SearchBeanResultAdapter(
    private val callback: ResultCallback<in BleSearchDeviceBean>
) : BundleListener {

    override fun onSuccess(code: ConnectFailCode, data: Bundle?) {
        // A null Bundle gives a null bean, and that null is still delivered to onSuccess.
        // readExtra catches Exceptions itself, so this catch only sees Errors.
        val searchBean = try {
            data?.readExtra<BleSearchDeviceBean>("extra_response")
        } catch (throwable: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, throwable.message)
            throwable.printStackTrace()
            return
        }

        try {
            // If onSuccess throws, onFailure follows, so the callback can receive both calls for
            // one response.
            callback.onSuccess(code, searchBean)
        } catch (throwable: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, throwable.message)
            throwable.printStackTrace()
        }
    }

    override fun onFailure(code: ConnectFailCode, msg: String?) {
        // runCatching prints and swallows any failure inside onFailure, so it never reaches the
        // caller.
        runCatching { callback.onFailure(code, msg) }.onFailure(Throwable::printStackTrace)
    }
}

/** Odczytuje wartość typu [T] spod [key]; dla nieobsługiwanego typu lub błędu zwraca null. */
@Suppress("DEPRECATION")
private inline fun <reified T : Any> Bundle.readExtra(key: String): T? {
    try {
        return when (T::class) {
            // Matching uses exact KClass equality, so a Parcelable type that is not listed here
            // falls through to else and yields null. On API 33 and above the class-checked
            // getParcelable is used. Below that, the result is narrowed with as?, so a value of
            // the wrong type gives null instead of throwing.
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
