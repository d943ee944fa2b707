/*
 * Names the ways a toy connection can fail and converts a ResultCode into one of them, so callers
 * can branch on a small set of failure kinds.
 */
package com.component.dxtoy.base.bluetooth.bean

import com.component.ResultCode

enum class ToyConnectingFailBean {
    /**
     * 找不到服务
     */
    ERROR_BLE_SERVICE,

    /**
     * 找不到特征
     */
    ERROR_BLE_CHARACTERISTICS,

    /**
     * 通知出错: 不支持, 超时 ,设置失败
     */
    ERROR_BLE_NOTIFY,

    /**
     * ERROR_PIN, ERROR_UNPAIR and ERROR_TOY are never returned by fromCode, so they can only be
     * chosen directly.
     */
    ERROR_PIN,

    ERROR_UNPAIR,

    ERROR_TOY;

    companion object {
        /**
         * ResultCode 转 ToyConnectingFailBean
         */
        fun fromCode(
            code: ResultCode
        ): ToyConnectingFailBean? {
            // Several codes fold into one kind, so a service timeout also gives ERROR_BLE_SERVICE;
            // any code not listed yields null, which callers must handle.
            return when (code) {

                // Service 相关
                ResultCode.BLE_NOT_FOUND_SERVICE,
                ResultCode.CONNECT_FAILED_BY_SERVICE_TIMEOUT,
                ResultCode.CONNECT_FAILED_SERVICE_RETRY_COUNT ->
                    ERROR_BLE_SERVICE

                // Characteristic 相关
                ResultCode.BLE_NOT_FOUND_CHARACTER ->
                    ERROR_BLE_CHARACTERISTICS

                // Notify 相关
                ResultCode.BLE_NOT_SUPPORT_NOTIFY,
                ResultCode.BLE_NOTIFY_TIMEOUT,
                ResultCode.BLE_NOTIFY_DESCRIPTOR_WRITE_FAILED ->
                    ERROR_BLE_NOTIFY

                // 其他错误不映射
                else -> null
            }
        }
    }
}
