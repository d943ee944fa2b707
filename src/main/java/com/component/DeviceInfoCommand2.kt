/*
 * Builds a device info command for one mac, with no extra values.
 */
package com.component

class DeviceInfoCommand2(mac: String) : ToyCommand(
    command = CommandRegistry.deviceInfoCommand(),
    mac = mac,
)
