/*
 * Int result callback of BleClient.readRssi, which reads the signal strength (RSSI) of
 * a connected device; the value is the rssi.
 */
package com.component

interface RssiCallback : Listener<Int>
