/*
 * Sends a control for one channel of a toy. sendControlDefault supplies a freshly created default
 * builder.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

interface ControlSender {
    fun sendControl(mac: String, channel: Int, builder: BaseToyControlBuilder)

    fun sendControlDefault(mac: String, channel: Int) {
        sendControl(mac, channel, BaseToyControlBuilder.createDefaultBuilder())
    }
}
