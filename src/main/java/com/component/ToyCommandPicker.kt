/*
 * Picks the next command to send from a toy's command list, rotating single-control commands by
 * when each was last used for that mac. The shared cache maps a mac to a map from short code to
 * last-use time and is created lazily on first access. pickCommand reads and updates it, and on
 * either path it removes the returned command from the list.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean
import java.util.concurrent.ConcurrentHashMap

class ToyCommandPicker {
    companion object {
        private val cache = lazy { ConcurrentHashMap<String, HashMap<String, Long>>() }

        /**
         * 玩具命令轮询
         * @param cmdList 某个玩具的属性对应的命令列表
         * @return 选中且待执行的命令
         */
        fun pickCommand(mac: String, cmdList: MutableList<ToyCommandBean>)
                : ToyCommandBean {
            // The list must not be empty, because index 0 is read without a check. Rotation
            // applies only when the first command is a valid single-control one; otherwise the
            // head of the list is taken.
            if (cmdList[0].commandConstant.mode == CommandMode.CTRL_SINGLE
                && CommandValidator.isValid(cmdList[0])) {
                pickLeastUsedCommand(mac, cmdList)?.let { return@pickCommand it }
            }
            return pollFirstCommand(cmdList)
        }

        /**
         * 从指令集中选出使用时间最早命令下发
         * @return 选中且待执行的命令（为null时会使用列表首个指令下发）
         */
        private fun pickLeastUsedCommand(mac: String, cmdList: MutableList<ToyCommandBean>)
                : ToyCommandBean? {
            val cmdMap: HashMap<String, ToyCommandBean> = indexSingleCtrlCommands(cmdList)
            val macCache = getCache().getOrPut(mac) { HashMap() }
            // Codes never used count as 0, so they win. For example, with A at 1000, B at 500 and
            // C unseen, C is chosen, removed from the list and stamped with the current time.
            return cmdMap.minByOrNull {
                macCache.getOrElse(it.key) { 0 }
            }?.also { cmdList.remove(it.value); macCache[it.value.commandConstant.shortCode] = System.currentTimeMillis() }?.value
        }

        // 取单控有效命令且最先出现的集合
        private fun indexSingleCtrlCommands(cmdList: MutableList<ToyCommandBean>)
                : HashMap<String, ToyCommandBean> {
            // Keeps only the first valid single-control command for each short code, so later
            // duplicates are never picked by rotation.
            return HashMap<String, ToyCommandBean>().apply {
                cmdList.forEach {
                    if (it.commandConstant.mode == CommandMode.CTRL_SINGLE
                        && !containsKey(it.commandConstant.shortCode)
                            && CommandValidator.isValid(it)) {
                        this[it.commandConstant.shortCode] = it
                    }
                }
            }
        }

        private fun pollFirstCommand(cmdList: MutableList<ToyCommandBean>) = cmdList.removeAt(0)

        fun getCache(): ConcurrentHashMap<String, HashMap<String, Long>> = cache.value
    }
}
