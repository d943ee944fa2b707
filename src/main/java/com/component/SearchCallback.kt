/*
 * Result callback of a BLE search (BleClient.startScan): each device found arrives as a success
 * with REQUEST_SUCCESS and its BleSearchDeviceBean; the end of the search arrives as a success with
 * SEARCH_STOP (stopped or timed out) or SEARCH_CANCEL (replaced by a new search) and no bean.
 */
package com.component

import com.component.dxbluetooth.lib.bean.BleSearchDeviceBean

interface SearchCallback : Listener<BleSearchDeviceBean>
