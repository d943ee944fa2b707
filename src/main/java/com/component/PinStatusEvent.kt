/*
 * Posted by PinStatusHandler: a toy's mac and the pin status number from its reply (-1 when the
 * reply held no number).
 */
package com.component

class PinStatusEvent(val mac: String, val status: Int)
