/*
 * Request body that pairs a dtxToken with a v string, visible only in this file.
 */
package com.component.dxtoy.update.wifiable.firmware

private data class WifiableFirmwareReqBean(
    val dtxToken: String,
    val v: String,
)
