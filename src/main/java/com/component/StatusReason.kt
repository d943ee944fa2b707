/*
 * Lists connection failure causes, each paired with a lowercase text code matching the constant's
 * name, so a cause can be passed or logged as a string through reason.
 */
package com.component

enum class StatusReason(val reason: String) {

    DISCONNECT_CALL("disconnect_call"),     // 主动断开

    BLUETOOTH_OFF("bluetooth_off"),        // 蓝牙关闭

    SERVICE_EXCEPTION("service_exception"),   // 服务异常

    RESET_STATUS("reset_status"),

    SEARCH_RESPONSE("search_response"),  //搜索响应

    SEARCH_RESPONSE_ERROR("search_response_error"),  //搜索响应出错

    CONNECT_ERROR("connect_error"), //连接出错

    CONNECT_TIMEOUT("connect_timeout"),   //连接超时

    DEVICE_TYPE_ERROR("device_type_error"),     // 设备类型错误

    ENCRYPTION_LOST("encryption_lost"), //通讯加密信息丢失
}
