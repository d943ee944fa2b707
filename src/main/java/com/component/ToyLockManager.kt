/*
 * Forwards each call, with its mac, session token and owner type, to one shared OwnershipTracker
 * built around OwnerFlagSetter and returns its result.
 */
package com.component

object ToyLockManager {

    private val lockManager = OwnershipTracker(OwnerFlagSetter)

    @JvmStatic
    fun releaseOwner(mac: String, sessionToken: String, ownerType: ToyUpgradeType): Boolean {
        return lockManager.release(mac, sessionToken, ownerType)
    }

    @JvmStatic
    fun acquireOwner(mac: String, sessionToken: String, ownerType: ToyUpgradeType): Boolean {
        return lockManager.claim(mac, sessionToken, ownerType)
    }
}
