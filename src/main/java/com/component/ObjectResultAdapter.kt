/*
 * Takes the "extra_response" entry of a Bundle result as an untyped value and passes it, with the
 * response code, to ResultCallback.onSuccess. An error thrown while reading or inside the
 * callback is reported through onFailure with ILLEGAL_ARGUMENT. onFailure relays an incoming code
 * and message unchanged.
 */
package com.component

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.component.dxbluetooth.lib.bean.BleDeviceBean
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean
import java.io.Serializable

/** Adaptuje `BundleListener` na ogólny obiekt (`Any`). */
internal class ObjectResultAdapter(
    private val callback: ResultCallback<in Any>
) : BundleListener {

    override fun onSuccess(code: ConnectFailCode, data: Bundle?) {
        // Reading happens before the callback and returns early on failure, so onSuccess is never
        // called after a read error.
        val extraData = try {
            data?.readExtra<Any>("extra_response")
        } catch (throwable: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, throwable.message)
            throwable.printStackTrace()
            return
        }

        try {
            callback.onSuccess(code, extraData)
        } catch (throwable: Throwable) {
            callback.onFailure(ConnectFailCode.ILLEGAL_ARGUMENT, throwable.message)
            throwable.printStackTrace()
        }
    }

    override fun onFailure(code: ConnectFailCode, msg: String?) {
        // runCatching stops a throwing onFailure from escaping onFailure. The failure is only
        // printed.
        runCatching { callback.onFailure(code, msg) }.onFailure(Throwable::printStackTrace)
    }
}

/** Odczytuje wartość typu [T] spod [key]; dla nieobsługiwanego typu lub błędu zwraca null. */
@Suppress("DEPRECATION")
private inline fun <reified T : Any> Bundle.readExtra(key: String): T? {
    try {
        return when (T::class) {
            BleSearchDeviceBean::class, BleDeviceBean::class, Parcelable::class ->
                if (Build.VERSION.SDK_INT >= 33) getParcelable(key, T::class.java)
                else getParcelable<Parcelable>(key) as? T
            String::class -> getString(key) as? T
            // The primitive getters never return null. A missing key yields the default passed
            // here, for example -1 for Int and false for Boolean, so the caller cannot tell a
            // missing key from a stored value of -1.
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
            Any::class -> get(key) as? T
            else -> null
        }
    } catch (e: Exception) {
        // Any Exception from the Bundle getters is printed here, and the function then falls
        // through to return null.
        e.printStackTrace()
    }
    return null
}
