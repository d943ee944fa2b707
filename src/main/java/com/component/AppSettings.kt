/*
 * App-level settings of the Solace Pro position feature: isEnabled is its switch, checked by
 * SolaceProCommandHandler before it sends sp2 on connection (on unless set off), and
 * createPositionCommand builds the position command of the "pos" control value.
 */
package com.component

object AppSettings {
    @Volatile
    var enabled: Boolean = true

    fun isEnabled(): Boolean = enabled

    fun createPositionCommand(mac: String, value: Int): ToyCommand = PositionCommand(mac, value)
}
