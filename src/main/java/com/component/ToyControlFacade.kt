/*
 * Companion-based facade that sends power and value settings for a mac on to ToyPowerControl and
 * ToyValueControl.
 */
package com.component

class ToyControlFacade {
    companion object ToyControlCompanion {
        fun setPower(mac: String, turnOn: Boolean) {
            ToyPowerControl.setPower(mac, turnOn)
        }

        fun setValue(mac: String, value: Int) {
            ToyValueControl.setValue(mac, value)
        }
    }
}
