/*
 * Status byte of an AA reply frame (the byte after the type). Only success is named; any other
 * value is a device error code.
 */
package com.component

enum class ProtocolStatus(val code: Byte) {
    SUCCESS(0)
}
