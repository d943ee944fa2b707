/*
 * Connection states a toy moves through, read by the connect-timeout check.
 */
package com.component

enum class ConnectState {
    NOT_CONNECT,
    SCANED,
    CONNECTING,
    CONNECT_SUC,
    CONNECT_FAIL
}
