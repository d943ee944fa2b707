/*
 * Short calls onto the default org.greenrobot EventBus: register and unregister subscribers, and
 * post events.
 */
package com.component.dxtoy.utils

import org.greenrobot.eventbus.EventBus

object EventUtils {

    fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(event)
}
