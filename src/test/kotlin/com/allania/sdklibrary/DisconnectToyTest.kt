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
class DisconnectToyTest {

    @Test
    fun disconnectClosesTheLink() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val toy = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        val states = mutableListOf<String>()
        sdk.findAndConnect(toy.mac, OnConnectListener { _, status -> states += status })
        assertTrue(sdk.isConnected(toy.mac))

        sdk.disconnect(toy.mac)
        // The disconnect is reported later through the connect listener, so the test waits up to 2
        // s for STATE_FAILED before checking state.
        runFor(2_000) { "STATE_FAILED" in states }

        assertFalse(sdk.isConnected(toy.mac))
        assertFalse(toy.isConnected)
        assertEquals("STATE_FAILED", states.last())
    }
}
