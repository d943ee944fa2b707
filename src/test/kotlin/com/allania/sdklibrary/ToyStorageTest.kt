/*
 * Saves two toys and reads them back, checking that id, version, type and MAC survive and that the
 * list keeps the saved order.
 */
package com.allania.sdklibrary

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToyStorageTest {

    private fun toy(id: String, version: Int, type: String, mac: String) = AllaniaToy().apply {
        toyId = id; this.version = version; this.type = type; macAddress = mac
    }

    @Test
    fun savedListComesBackInOrder() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        sdk.saveToys(listOf(toy("t1", 3, "lush", "AA:00:00:00:00:01"), toy("t2", 101, "nora", "AA:00:00:00:00:02")), null)
        // Each toy is flattened to one string, so order and all four fields are checked in a
        // single compare.
        assertEquals(listOf("t1:3:lush:AA:00:00:00:00:01", "t2:101:nora:AA:00:00:00:00:02"),
            sdk.listToys(null).map { "${it.toyId}:${it.version}:${it.type}:${it.macAddress}" })
    }
}
