/*
 * Lists the steps of a sequence that ends in a transfer. Ordinals follow the order of declaration.
 */
package com.component

enum class AuthStep {
    CONTEXT,
    CERTIFICATE_QUERY,
    CHECK,
    TOKEN_EXCHANGE,
    DOWNLOAD,
    PREFLIGHT,
    TRANSFER
}
