/*
 * Holds the retry counts and timeouts used when connecting to a device and discovering its
 * services. Every field defaults to a companion constant, and the bean is Parcelable so it can
 * travel inside an Intent or Bundle.
 */
package com.component.dxbluetooth.lib.bean.config

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BleConnectConfigBean(
    /** 连接失败重试次数 */
    var connectRetryCount: Int = DEFAULT_CONNECT_RETRY,
    /** 发现服务失败重试次数 */
    var serviceDiscoverRetryCount: Int = DEFAULT_SERVICE_DISCOVER_RETRY,
    /** 连接超时时长 */
    var connectTimeout:Long = DEFAULT_CONNECT_TIMEOUT,
    /** 发现服务超时时长 */
    var serviceDiscoverTimeout:Long = DEFAULT_SERVICE_DISCOVER_TIMEOUT
):Parcelable{

    companion object{
        const val DEFAULT_CONNECT_RETRY = 2
        const val DEFAULT_SERVICE_DISCOVER_RETRY = 2
        const val DEFAULT_CONNECT_TIMEOUT = 3000L
        const val DEFAULT_SERVICE_DISCOVER_TIMEOUT = 3000L
    }

}
