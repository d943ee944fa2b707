/*
 * Codes of the pressure-sensor commands (sent as the first value of PressureSwitchCommand; the
 * reply tags ps1..ps5 follow the same order) and the sensitivity levels that
 * PRESSURE_SENSITIVITY_SET carries, with the lookup from a level code back to its type.
 */
package com.component

object CommandCode {
    enum class PressureCode(val code: Int) {
        PRESSURE_SET_SWITCH(0x01),
        PRESSURE_GET_STATE(0x02),
        PRESSURE_SENSITIVITY_SET(0x03),
        PRESSURE_SENSITIVITY_RESET(0x04),
        PRESSURE_ADJUST(0x05);
    }

    enum class SensitivityType(val code: Int) {
        LOW(0x01),
        MEDIUM(0x02),
        HIGH(0x03);
    }

    /** An unknown code gives null. */
    fun sensitivityTypeOf(code: Int): SensitivityType? = SensitivityType.entries.firstOrNull { it.code == code }
}
