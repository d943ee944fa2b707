/*
 * Companion-based facade that sends power and value settings for a mac as PowerSetCommand and
 * PercentageSetCommand.
 */
package com.component

class ToyControlFacade {
    companion object ToyControlCompanion {
        fun setPower(mac: String, turnOn: Boolean) {
            PowerSetCommand(mac, turnOn).send()
        }

        fun setValue(mac: String, value: Int) {
            PercentageSetCommand(mac, value).send()
        }
    }
}
