/*
 * Reports connection state by address and whether a scan is running.
 */
package com.component

/**
 * 连接检查
 */
public interface ConnectionChecker {

    /**
     * 是否已经连接
     */
    public fun isConnected(mac:String,uuid:String?):Boolean

    /**
     * 是否处于扫描中
     */
    public fun isScanning():Boolean

    /**
     * 获取当期设备
     */
    public fun getDevice():ToyEventMarker? {
        // By default there is no current device; implementers override this to supply one.
        return null
    }

    /**
     * 打开通知
     */
    public fun openNotification(mac:String,openNotification: () -> Unit):Boolean {
        // By default this returns false and never calls openNotification; implementers decide
        // whether to run it.
        return false
    }

    /**
     * GATT 活动
     */
    public fun onGattActivity() {
        // By default GATT activity is ignored; implementers override this to track it.
    }
}
