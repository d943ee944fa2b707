/*
 * Sorting step of the command queue. The queue keeps the order QueueOrderer gave it, so this
 * leaves the pending queue as it is.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

object CommandSorter {

    @Suppress("UNUSED_PARAMETER")
    fun sort(bean: ToyCommandBean, queue: MutableList<ToyCommandBean>) {
    }
}
