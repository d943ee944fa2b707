/*
 * Result codes of BLE requests, searches, connections and commands. value is the public error code
 * (the BaseError table: 1 Bluetooth off, 3 Bluetooth errors, 5 not supported, 6 no adapter, 12 no
 * characteristic, 13 connect failed, 15 time out, 16 result failed, 30 invalid parameters); search
 * stop/cancel and success carry 0. ConnectFailCode is the same type.
 */
package com.component

enum class ResultCode(val value: Int, val description: String) {
    REQUEST_SUCCESS(0, "Success"),
    REQUEST_FAILED(16, "Result failed"),
    REQUEST_TIMEOUT(15, "Time out"),
    ILLEGAL_ARGUMENT(30, "Invalid parameters!"),
    BLE_NOT_OPEN(1, "Bluetooth is off!"),
    BLE_NOT_SUPPORT(5, "Ble not support"),
    BLE_NOT_ADAPTER(6, "No bluetooth adapter"),
    BLE_NOT_SUPPORT_NOTIFY(3, "Ble not support notify"),
    BLE_NOTIFY_TIMEOUT(3, "Ble notify time out"),
    BLE_NOTIFY_DESCRIPTOR_WRITE_FAILED(3, "Ble notify descriptor write failed"),
    BLE_NOT_FOUND_SERVICE(3, "Ble service not found"),
    BLE_NOT_FOUND_CHARACTER(12, "Write: write fail, no characteristic"),
    SEARCH_STOP(0, "Search stop"),
    SEARCH_CANCEL(0, "Search cancel"),
    CONNECT_FAILED_SERVICE_RETRY_COUNT(13, "Connect failed, service discovery retries used up"),
    CONNECT_FAILED_BY_SERVICE_TIMEOUT(13, "Connect failed, service discovery time out"),
    CONNECT_FAILED_BY_GATT(13, "Connect failed by gatt"),
    CONNECT_FAILED_BY_BASE_REQUEST_TIMEOUT(13, "Connect failed, request time out")
}

typealias ConnectFailCode = ResultCode
