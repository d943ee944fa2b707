/*
 * Receives one callback reporting whether something is now on or off.
 */
package com.component

interface ToggleListener {
    fun onToggled(isOn: Boolean)
}
