/*
 * Models the three outcomes of a firmware check: the firmware is already current, an update bean
 * is ready to use, or the check failed with a FailureReason.
 */
package com.component.dxtoy.update.wifiable.firmware

import com.component.FailureReason
import com.component.dxtoy.update.bean.ToyUpdateResBean

sealed class WifiableFirmwareCheckResult {
    /** 当前固件已是最新版本。 */
    object UpToDate : WifiableFirmwareCheckResult()

    /** 返回了一个可用的固件升级包。 */
    data class UpdateAvailable(val update: ToyUpdateResBean) : WifiableFirmwareCheckResult()

    /** 固件检查过程失败。 */
    data class Failed(val error: FailureReason) : WifiableFirmwareCheckResult()
}
