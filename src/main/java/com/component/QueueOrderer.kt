/*
 * Puts a command into its device's pending queue: at the end, or at the front when the command
 * carries a PrePostOption with isFirst (CommandResender re-queues failed sends that way).
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

object QueueOrderer {

    fun order(bean: ToyCommandBean, queue: MutableList<ToyCommandBean>) {
        val option = bean.sendTypeList.filterIsInstance<SendOption.PrePostOption>().firstOrNull()
        if (option?.isFirst == true) queue.add(0, bean) else queue.add(bean)
    }
}
