/*
 * Immutable holder of a device address, enabled flag and pending-persist flag, exposed as Java
 * fields.
 */
package com.component

class DeviceToggleState(
    @JvmField val mac: String,
    @JvmField val enabled: Boolean,
    @JvmField val persistPending: Boolean
)
