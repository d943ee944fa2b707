/*
 * A connection listener that also receives PHY updates for transmit, receive and status.
 */
package com.component

typealias PhyUpdateCallback = PhyListener

interface PhyListener : ConnectionListener{

   public fun onPhyUpdate(txPhy: Int, rxPhy: Int, status: Int)
}
