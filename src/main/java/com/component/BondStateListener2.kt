/*
 * Listener for bond state changes of an address, named by its simple class name.
 */
package com.component

typealias BluetoothBondStateChangeListener = BondStateListener2

interface BondStateListener2 : Named {

    fun onBondStateChanged(mac: String, bondState: Int, prevState: Int)

    override val name: String get() = BondStateListener2::class.java.simpleName
}
