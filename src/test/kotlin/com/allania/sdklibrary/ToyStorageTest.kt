package com.allania.sdklibrary

import com.allania.stubs.AndroidHost
import com.component.ToyStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What saveToys and listToys do once past the licence gate, which no test opens. */
@RunWith(RobolectricTestRunner::class)
class ToyStorageTest {

    private fun toy(id: String, version: Int, type: String, mac: String) = AllaniaToy().apply {
        toyId = id; this.version = version; this.type = type; macAddress = mac
    }

    @Test
    fun savedListComesBackInOrder() {
        val app = RuntimeEnvironment.getApplication()
        AndroidHost.install(app)
        Allania.getInstance(app)
        ToyStorage.saveToys(listOf(toy("t1", 3, "lush", "AA:00:00:00:00:01"), toy("t2", 101, "nora", "AA:00:00:00:00:02")))
        val listed = ToyStorage.loadToys<AllaniaToy>(app) { AllaniaToy() }
        assertEquals(listOf("t1:3:lush:AA:00:00:00:00:01", "t2:101:nora:AA:00:00:00:00:02"),
            listed.map { "${it.toyId}:${it.version}:${it.type}:${it.macAddress}" })
    }
}
