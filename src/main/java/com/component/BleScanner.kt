/*
 * Runs a Bluetooth LE scan for one registered callback. setCallback stores the response and starts
 * scanning. Each found device is wrapped with its signal strength and advertisement record and
 * passed to notifyDeviceFound. close and cancel stop the scan before handing over to the base
 * class. A single LeScanCallback is created lazily and reused, so stopLeScan gets the same object
 * that startLeScan registered, which the adapter needs to find the scan to stop.
 */
package com.component

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

/**
 * 蓝牙扫描器。
 * Kotlin object 天然单例，线程安全（JVM 类初始化锁）。
 */
object BleScanner : CallbackHolder() {

    // -----------------------------------------------------------------------
    // 扫描 Callback
    // -----------------------------------------------------------------------

    private val scanCallbackLazy = lazy {
        BluetoothAdapter.LeScanCallback { device, rssi, record ->
            notifyDeviceFound(BleSearchDeviceBean(device, rssi, record))
        }
    }

    private val scanCallback: BluetoothAdapter.LeScanCallback
        get() = scanCallbackLazy.value
    // -----------------------------------------------------------------------
    // 对外 API
    // -----------------------------------------------------------------------

    @SuppressLint("MissingPermission")
    private fun startScan() {
        // With no adapter the scan is skipped without any error or signal.
        BluetoothHelper.adapter?.startLeScan(scanCallback)
    }

    @SuppressLint("MissingPermission")
    public override fun setCallback(response: ScanResponse?) {
        super.setCallback(response)
        // On the main thread the start goes to ExecutorHolder, so setCallback returns before
        // scanning begins; on any other thread the scan starts on the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 在主线程时交给执行器启动扫描
            ExecutorHolder.execute(::startScan)
        } else {
            BluetoothHelper.adapter?.startLeScan(scanCallback)
        }
    }

    @SuppressLint("MissingPermission")
    public override fun close() {
        // A failure to stop is printed and swallowed so super.close still runs.
        try {
            BluetoothHelper.adapter?.stopLeScan(scanCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.close()
    }
    @SuppressLint("MissingPermission")
    public override fun cancel() {
        try {
            // Same as close: a stop failure must not keep super.cancel from running.
            BluetoothHelper.adapter?.stopLeScan(scanCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.cancel()
    }
}
