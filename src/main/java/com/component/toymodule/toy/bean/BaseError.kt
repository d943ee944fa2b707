/*
 * Builds error objects that carry a numeric code and a readable message, filling in the message
 * from a built-in code table when the caller gives none. Property initializers run in declaration
 * order, so the table exists before the init block reads it.
 */
package com.component.toymodule.toy.bean

open class BaseError(code: Int, msg: String?) {
    constructor(code: Int) : this(code, null) {}

    var code: Int
    var message: String?

    private val ERROR_CODE: Map<Int, String> = object : HashMap<Int, String>() {
        init {
            put(1, "Bluetooth is off!")
            put(3, "Bluetooth related errors!")
            put(4, "Not open gps!")
            put(5, "Ble not support")
            put(6, "No bluetooth adapter")
            put(7, "mBle is null")
            put(8, "Bluetooth is not enabled")
            put(11, "Toy is not connected!")
            put(12, "Write: write fail, no characteristic")
            put(13, "Connect failed")
            put(14, "Start failed")
            put(15, "Time out")
            put(16, "Result failed")
            put(17, "Result failed ")
            put(18, "Input cant null !")
            put(19, "Please obtain Toy deviceType!")
            put(20, "The parameter must be between 0 and 10!")
            put(21, "Incorrect toy ID!")
            put(22, "The parameter must be between 0 and 20!")
            put(23, "Toy not saved!")
            put(24, "The parameter must be between 0 and 3!")
            put(25, "Invalid command!")
            put(26, "Commands sent too fast!")
            put(27, "The parameter must be between 1 and 3!")
            put(28, "Toy is not connected!")
            put(29, "Toy is disconnect, error = ")
            put(30, "Invalid parameters!")
            put(98, "Permission required!")
            put(99, "Invalid token or applicationId!")
            put(100, "Permission required, or GPS is not open.")
        }
    }

    init {
        this.code = code
        // A null or empty msg falls back to the table, so BaseError(15) gets "Time out", while any
        // non-empty msg is always kept as given.
        message = if (msg == null || msg.isEmpty()) {
            ERROR_CODE[code]
        } else {
            msg
        }
    }
}
