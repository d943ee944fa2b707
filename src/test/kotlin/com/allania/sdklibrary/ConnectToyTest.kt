package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.stubs.StandInToy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConnectToyTest {

    @Test
    fun connectReportsConnectingThenConnectedAndReadsRssi() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val toy = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val search = SearchRecorder()
        sdk.searchToys(search)
        // Stops early once the search has reported a toy, else after 8 s.
        runFor(8_000) { search.toys.isNotEmpty() }
        runFor(1_000) // the link the search opened to learn the type closes
        // The search alone leaves the toy unconnected.
        assertFalse(sdk.isConnected(toy.mac))

        val states = mutableListOf<String>()
        sdk.connectToy(toy.mac, OnConnectListener { _, status -> states += status })
        runFor(8_000) { sdk.isConnected(toy.mac) }

        // Exactly these two states in this order; any further state would fail the equality.
        assertEquals(listOf("STATE_CONNECTING", "STATE_CONNECTED"), states)
        assertTrue(sdk.isConnected(toy.mac))
        assertTrue(toy.isConnected && toy.isNotifying)
        assertEquals("GetDeviceType;", toy.received.last())

        // rssiData(id): the toy's signal strength, read over the link, lands in its info.
        toy.rssi = -45
        sdk.rssiData(toy.mac)
        // Polls for up to 3 s until the registry entry holds the new rssi.
        runFor(3_000) { com.component.ToyRegistry.find(toy.mac)?.rssi == -45 }
        assertEquals(-45, com.component.ToyRegistry.find(toy.mac)?.rssi)
    }
}
