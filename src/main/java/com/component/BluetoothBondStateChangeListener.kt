/*
 * Listener for bond state changes of an address, named by its simple class name.
 */
package com.component

interface BluetoothBondStateChangeListener : Named {

    fun onBondStateChanged(mac: String, bondState: Int, prevState: Int)

    override val name: String get() = BluetoothBondStateChangeListener::class.java.simpleName
}
