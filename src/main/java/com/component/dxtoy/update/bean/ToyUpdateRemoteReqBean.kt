/*
 * Request payload naming the device type to upgrade, with an optional gtoken.
 */
package com.component.dxtoy.update.bean

data class ToyUpdateRemoteReqBean(
    /**
     * The type of device that needs to be upgraded
     */
    val deviceType: String,
    val gtoken: String?,
)
