/*
 * Wraps a MAC address string and exposes no members over it.
 */
package com.component

class DeviceAddress(private val mac: String)
