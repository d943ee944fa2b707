/*
 * Listener for bond state changes of an address, named by its simple class name.
 */
package com.component

interface BondStateListener2 : Named {

    fun onBondStateChanged(mac: String, bondState: Int, prevState: Int)

    override fun name(): String = BondStateListener2::class.java.simpleName
}
