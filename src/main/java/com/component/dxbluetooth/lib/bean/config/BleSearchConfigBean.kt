/*
 * Optional scan timeout; null means no timeout was configured.
 */
package com.component.dxbluetooth.lib.bean.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BleSearchConfigBean (
    /** 扫描超时时间 */
    var timeout: Long? = null
):Parcelable
