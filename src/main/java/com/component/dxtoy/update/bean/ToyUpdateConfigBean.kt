/*
 * Mutable update flags: silent-update disconnect defaults on, V2 remote off.
 */
package com.component.dxtoy.update.bean

data class ToyUpdateConfigBean(
    var isV2Remote: Boolean = false,
    var isSilentUpdateSuccessDisconnect: Boolean = true,
)
