/*
 * Merging step before a command is sent: the picked command goes out as it is, the rest of the
 * pending queue stays queued.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

object CommandMerger {

    @Suppress("UNUSED_PARAMETER")
    fun merge(bean: ToyCommandBean, queue: MutableList<ToyCommandBean>): ToyCommandBean = bean
}
