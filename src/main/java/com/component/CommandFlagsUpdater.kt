/*
 * Sets two flags on a ToyCommandBean, stopCommand and allMultiSupport, from its command constant
 * and values. The dispatcher picks one rule by constant: multi-value commands read string entries,
 * byte-value commands read a ByteArray in the first slot, stop constants force stop, and other
 * single-control commands check for zero values. Beans that match none of these keep their flags
 * unchanged.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

/**
 * 统计指令属性
 * 1，统计指令结束后是否停止阶段动作
 * 2，统计震动 列表数据中 每个index对应的震动器是否都是启用状态
 */
class CommandFlagsUpdater {

    companion object {

        /**
         * 更新指令属性判断列表
         */
        fun updateFlags(bean: ToyCommandBean) {
            dispatchFlagUpdate(bean)
        }

        private fun dispatchFlagUpdate(bean: ToyCommandBean) {
            val commandConstant = bean.commandConstant
            // Order matters: the explicit constant checks run before the CTRL_SINGLE level check,
            // so a constant matching both takes the earlier branch.
            when {
                commandConstant == CommandConstants.multiValueCommand() ||
                        commandConstant == CommandConstants.multiValueCommandAlt() -> updateMultiFlags(bean)

                commandConstant == CommandConstants.byteValueCommand() ||
                        commandConstant == CommandConstants.byteValueCommandAlt() ||
                        commandConstant == CommandConstants.byteValueCommandExtra() -> updateByteFlags(bean)

                commandConstant == CommandConstants.stopCommand() ||
                        commandConstant == CommandConstants.stopAllCommand() -> bean.stopCommand = true

                bean.commandConstant.level == CommandMode.CTRL_SINGLE -> updateStopForValues(bean)
            }
        }

        /**
         * 计算 stopCommand：所有值均为 0 才为真；首值指令只看第一个值。
         */
        fun updateStopForValues(bean: ToyCommandBean) {
            val list = bean.valueList
            if (bean.commandConstant == CommandConstants.firstValueCommand()) {
                // Example: values ["0","5"] give true here but false in the other branch; an empty
                // list gives false here because getOrNull returns null.
                bean.stopCommand = list.getOrNull(0).let { it is String && it == "0" }
            } else {
                // An empty list gives true, since all over no elements is true; non-String entries
                // make it false.
                bean.stopCommand = list.all { it is String && it == "0" }
            }
        }

        fun updateMultiFlags(bean: ToyCommandBean) = with(bean) {
            val list = valueList
            // 停止判断：每个值均为 0 或 -1 时视为停止
            stopCommand = list.all { (it is String && it == "0") || (it is String && it == "-1") }
            // allMultiSupport: 不含 -1 时才视为全量支持
            allMultiSupport = list.none { it is String && it == "-1" }
        }

        fun updateByteFlags(bean: ToyCommandBean) = with(bean) {
            // Expects a non-empty valueList; if the first entry is not a ByteArray, both flags
            // stay unchanged.
            val arr = valueList[0] as? ByteArray
            if (arr != null) {
                // Bytes 0 and -1 both count as stop, so [0,-1] gives stopCommand true and
                // allMultiSupport false.
                stopCommand = arr.all { it == 0.toByte() || it == (-1).toByte() }
                allMultiSupport = arr.all { it != (-1).toByte() }
            }
        }
    }
}
