/*
 * Registers itself through EventUtils.register and installs a WiFi result callback that stores the result
 * code as the upgrade mark. It also reacts to support events by disabling the toy shortly
 * afterwards.
 */
package com.component

import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe

internal class ToyEventHandler {
    init {
        EventUtils.register(this)
        ModeSupportHandler.setCallback(CommandResultCallback<Int> { t, mac, field, value, command ->
            val upgradeVersionData = ToyUpdateManager.getUpdateData(mac)
            // A null result is stored as 0.
            upgradeVersionData.upgradeVersionMark = t ?: 0
        })
    }

    @Subscribe
    fun onMessageEvent(event: MacSupportInfo) {
        if (!event.isSupported()) return

        // Unsupported devices are ignored, and supported ones are disabled after 100 ms.
        DelayedTaskRunner.schedule({ ToyStateFacade.disable(event.macAddress) }, 100L)
    }

    fun isUpgrading(mac: String): Boolean = ToyUpdateManager.hasUpdate(mac)
    fun scheduleValue(mac: String, value: Int) {
        // Sets the level after 150 ms, then disables the toy 150 ms later, about 300 ms after the
        // call.
        DelayedTaskRunner.schedule({ ToyStateFacade.setLevel(mac, value);DelayedTaskRunner.schedule({ ToyStateFacade.disable(mac) }, 150L) }, 150L)
    }

}
