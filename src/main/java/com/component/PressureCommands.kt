/*
 * Offers pressure-sensor operations in two forms. Named methods each hand off to a command or
 * codec that transmits at once. Two dispatchers pick the operation from a numeric code in
 * valueList[0]: dispatchPressureCommand sends straight away, while dispatchPressureQuery only
 * builds the command and returns it. Both read a parameter from valueList[1] for the switch,
 * sensitivity-set and adjust codes, and ignore it for state and reset.
 */
package com.component

/**
 * 气压相关指令
 */
class PressureCommands {
    companion object {
        /**
         * 设置压力传感器状态
         *
         * @param mac 设备 MAC 地址
         */
        fun setPressureSwitch(mac: String, value: Int) {
            PressureSwitchCodec.setPressureSwitch(mac, value)
        }

        /**
         * 获取压力主模式
         *
         * @param mac 设备 MAC 地址
         */
        fun requestPressureState(mac: String) {
            PressureStateCommand.send(mac)
        }

        /**
         * 设置压力传感器灵敏度
         *
         * @param mac 设备 MAC 地址
         * @param sensitivityType [CommandCode.SensitivityType]
         */
        fun setSensitivity(mac: String, sensitivityType: CommandCode.SensitivityType) {
            PressureSensitivityCommand.send(mac, sensitivityType)
        }

        /**
         * 调整压力大小
         *
         * @param mac 设备 MAC 地址
         */
        fun adjustPressure(mac: String, value: Int) {
            PressureAdjustCommand.sendPressureAdjust(mac, value)
        }

        /**
         * 重置压力传感器灵敏度
         *
         * @param mac 设备 MAC 地址
         */
        fun resetSensitivity(mac: String) {
            PressureSensitivityResetCommand.send(mac)
        }

        /**
         * 按 valueList[0] 的指令码发送对应的压力指令
         */
        fun dispatchPressureCommand(mac: String, valueList: List<String>) {
            // valueList[0] must parse as an integer or toInt throws, and a code that matches no
            // branch sends nothing. For example, the list [PRESSURE_ADJUST.code, "5"] leads to
            // adjustPressure(mac, 5).
            when (valueList[0].toInt()) {
                CommandCode.PressureCode.PRESSURE_SET_SWITCH.code -> {
                    setPressureSwitch(mac, valueList[1].toInt())
                }

                CommandCode.PressureCode.PRESSURE_GET_STATE.code -> {
                    requestPressureState(mac)
                }

                CommandCode.PressureCode.PRESSURE_SENSITIVITY_SET.code -> {
                    // The second element must map to a known sensitivity type, or the non-null
                    // assertion throws.
                    setSensitivity(mac, CommandCode.sensitivityTypeOf(valueList[1].toInt())!!)
                }

                CommandCode.PressureCode.PRESSURE_SENSITIVITY_RESET.code -> {
                    resetSensitivity(mac)
                }

                CommandCode.PressureCode.PRESSURE_ADJUST.code -> {
                    adjustPressure(mac, valueList[1].toInt())
                }
            }
        }

        /**
         * 按 valueList[0] 的指令码构建对应的压力指令，未知指令码返回 null
         */
        fun dispatchPressureQuery(mac: String, valueList: List<String>): PressureSwitchCommand? {
            // Uses the same code table as dispatchPressureCommand, but returns null for an unknown
            // code.
            return when (valueList[0].toInt()) {
                CommandCode.PressureCode.PRESSURE_SET_SWITCH.code -> {
                    PressureSwitchCodec.buildPressureSwitch(
                        mac,
                        valueList[1].toInt(),
                    )
                }

                CommandCode.PressureCode.PRESSURE_GET_STATE.code -> {
                    PressureStateCommand.build(mac)
                }

                CommandCode.PressureCode.PRESSURE_SENSITIVITY_SET.code -> {
                    // As in the sending path, an unmapped sensitivity value makes the non-null
                    // assertion throw.
                    PressureSensitivityCommand.build(mac, CommandCode.sensitivityTypeOf(valueList[1].toInt())!!)
                }

                CommandCode.PressureCode.PRESSURE_SENSITIVITY_RESET.code -> {
                    PressureSensitivityResetCommand.build(mac)
                }

                CommandCode.PressureCode.PRESSURE_ADJUST.code -> {
                    PressureAdjustCommand.buildPressureAdjust(mac, valueList[1].toInt())
                }

                else -> {
                    null
                }
            }
        }


    }
}
