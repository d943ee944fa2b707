/*
 * Maps each MAC, trimmed and upper-cased, to the type and token of the session that owns it. The
 * updater is told true when a first claim succeeds and false on release. Both methods lock the
 * tracker, so claims and releases never interleave.
 */
package com.component

/**
 * OwnershipTracker ensures at most one install session can mutate a device's
 * upgrade state at a time.
 */
internal class OwnershipTracker(
    private val updateState: (mac: String, type: ToyUpgradeType, upgrading: Boolean) -> Boolean,
) {
    private val owners = linkedMapOf<String, Owner>()

    @Synchronized
    fun claim(mac: String, sessionToken: String, ownerType: ToyUpgradeType): Boolean {
        val key = mac.trim().uppercase()
        if (key.isEmpty() || sessionToken.isBlank()) return false
        val current = this.owners[key]
        // A repeat claim by the same type and token returns true without calling the updater
        // again, and any other owner gets false.
        if (current != null) return current == Owner(ownerType, sessionToken)

        // If the updater refuses, nothing is recorded, so a later claim can try again.
        if (!updateState(key, ownerType, true)) return false
        this.owners[key] = Owner(ownerType, sessionToken)
        return true
    }

    @Synchronized
    fun release(mac: String, sessionToken: String, ownerType: ToyUpgradeType): Boolean {
        val key = mac.trim().uppercase()
        // Only the exact pair that claimed can release, and the updater's result is ignored.
        if (this.owners[key] != Owner(ownerType, sessionToken)) return false
        this.owners.remove(key)
        updateState(key, ownerType, false)
        return true
    }

    private data class Owner(
        val type: ToyUpgradeType,
        val token: String,
    )
}
