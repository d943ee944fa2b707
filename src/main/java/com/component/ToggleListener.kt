/*
 * Receives one callback reporting whether something is now on or off.
 */
package com.component

typealias StateListener = ToggleListener

interface ToggleListener {
    fun onToggled(isOn: Boolean)
}
