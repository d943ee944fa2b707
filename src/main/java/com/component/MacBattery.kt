/*
 * Pairs a device MAC with its battery level as an immutable holder.
 */
package com.component

class MacBattery(val mac: String, val battery: Int)
