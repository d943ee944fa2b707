/*
 * Holds one optional ScanResponse and forwards scan events to it: attach when it is set,
 * device-found notifications while it is held, then detach on close or finish on cancel. After
 * either of those the callback is cleared, so later notifications are dropped.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

/**
 * 定制的扫描回调，可以知道什么时候扫描结束
 */
open class CallbackHolder {

    private var callback: ScanResponse? = null

    private fun onAttach() {
        callback?.onAttach()
    }

    private fun onDetach() {
        callback?.onDetach()
    }

    private fun onFinish() {
        callback?.onFinish()
    }

    protected open fun setCallback(callback: ScanResponse?) {
        this.callback = callback
        onAttach()
    }

    protected open fun close() {
        onDetach()
        callback = null
    }

    protected open fun cancel() {
        onFinish()
        callback = null
    }

    protected fun notifyDeviceFound(device: BleSearchDeviceBean) {
        callback?.notifyDeviceFound(device)
    }
}
