/*
 * Pulls a BleDeviceBean out of a response bundle under "extra_response" and hands it, with the
 * result code, to a ResultCallback; text messages are relayed unchanged.
 */
package com.component

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.component.dxbluetooth.lib.bean.BleDeviceBean

class DeviceResponseCallback(private val callback: ResultCallback<in BleDeviceBean>) : BundleListener {
    override fun onSuccess(code: ResultCode, data: Bundle?) {
        var result: BleDeviceBean? = null
        try {
            // 从bundle中取出响应的结果
            if (data != null) {
                try {
                    // API 33 and up use the typed overload; older versions read any Parcelable and
                    // the safe cast turns a different type into null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        result = data.getParcelable("extra_response", BleDeviceBean::class.java) // 指定Parcelable类型
                    } else {
                        result = data.getParcelable<Parcelable>("extra_response") as? BleDeviceBean
                    }
                } catch (e: Exception) {
                    // Exceptions are logged and swallowed here, so result stays null and the outer
                    // catch sees only non-Exception Throwables.
                    e.printStackTrace()
                }
            }
        } catch (e: Throwable) {
            // 从bundle中取出响应结果时可能出现的异常
            callback.onFailure(
                ResultCode.ILLEGAL_ARGUMENT,
                e.message
            )
            e.printStackTrace()
            // Returning keeps the callback from being invoked again with the original code.
            return
        }

        // 处理响应结果
        try {
            // Result is null when data is null, the key is absent or reading failed.
            callback.onSuccess(code, result)
        } catch (e: Throwable) {
            // 处理结果向前传递时可能出现的异常
            callback.onFailure(
                ResultCode.ILLEGAL_ARGUMENT,
                e.message
            )
            e.printStackTrace()
        }
    }

    override fun onFailure(code: ResultCode, msg: String?) {
        try {
            // A throw from the callback is only logged; no second callback is made.
            callback.onFailure(code, msg)
        } catch (e: Throwable) {
            // 处理结果向前传递时可能出现的异常
            e.printStackTrace()
        }
    }
}
