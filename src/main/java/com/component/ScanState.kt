/*
 * Lists three connection states: default, scan and connect.
 */
package com.component

enum class ScanState {
    DEFAULT,
    SCAN,
    CONNECT
}
