/*
 * Lists three connection states: default, scan and connect.
 */
package com.component

enum class ConnectState3 {
    DEFAULT,
    SCAN,
    CONNECT
}
