/*
 * Short calls onto the default org.greenrobot EventBus: register and unregister subscribers, and
 * post events. a is post and b is register under the names some callers use.
 */
package com.component.dxtoy.utils

import org.greenrobot.eventbus.EventBus

object EventUtils {

    fun register(subscriber: Any) = EventBus.getDefault().register(subscriber)

    fun unregister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)

    fun post(event: Any) = EventBus.getDefault().post(event)

    fun a(event: Any) = post(event)

    fun b(subscriber: Any) = register(subscriber)
}
