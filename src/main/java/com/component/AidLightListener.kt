/*
 * Connection listener that also receives an aid-light status code for a toy id.
 */
package com.component

interface AidLightListener : ConnectionMarker {
    fun aidLightStatus(toyId: String, status: Int)
}
