/*
 * The scan states of DeviceScanner.updateScanState: DEFAULT stopped, SCAN scanning, CONNECT paused
 * while a toy is connected.
 */
package com.component

typealias ScanMode = ScanState
