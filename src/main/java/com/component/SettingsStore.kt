/*
 * The interceptor CommandSender asks before queueing a command; tryHandle returns true when it has
 * consumed the command itself. No setting here consumes commands, so every command is queued.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

class SettingsStore {

    @Suppress("UNUSED_PARAMETER")
    fun tryHandle(bean: ToyCommandBean): Boolean = false
}
