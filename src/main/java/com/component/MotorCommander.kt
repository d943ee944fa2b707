/*
 * Declares one entry point for sending a motor value to a device by MAC, plus a static helper that
 * supplies a default control builder.
 */
package com.component

import com.component.dxtoy.command.control.bean.BaseToyControlBuilder

/**
 * Accepts toy motor commands.
 */
interface MotorCommander {
    /**
     * Sends a motor command.
     *
     * @param mac Device MAC address.
     * @param motorV Motor value.
     * @param builder Control builder for the command.
     */
    fun sendMotorCommand(mac: String, motorV: Int, builder: BaseToyControlBuilder)

    /**
     * Shared helpers for motor commands.
     */
    object MotorCommandDefaults {
        /**
         * Sends a motor command with the default control builder.
         *
         * @param commander Command dispatcher.
         * @param mac Device MAC address.
         * @param motorV Motor value.
         */
        @JvmStatic
        fun sendDefault(commander: MotorCommander, mac: String, motorV: Int) {
            // The builder comes from createDefaultBuilder on each call; callers that need other
            // control settings call sendMotorCommand directly.
            commander.sendMotorCommand(mac, motorV, BaseToyControlBuilder.createDefaultBuilder())
        }
    }
}
