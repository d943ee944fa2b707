package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.stubs.StandInToy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReleaseTest {

    @Test
    fun releaseClosesEveryConnection() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val lush = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        sdk.findAndConnect(lush.mac, OnConnectListener { _, _ -> })
        // The Nora connects through setConnectListener and connectToy, so the wait below is needed
        // for that connection to finish.
        sdk.setConnectListener(nora.mac, OnConnectListener { _, _ -> })
        sdk.connectToy(nora.mac)
        runFor(8_000) { sdk.isConnected(nora.mac) }
        assertTrue(sdk.isConnected(lush.mac) && sdk.isConnected(nora.mac))

        sdk.resetBleParams()
        runFor(3_000) { !lush.isConnected && !nora.isConnected }
        assertEquals(listOf(false, false), listOf(lush, nora).map { it.isConnected })

        // Reconnects one toy so that onDestory has an open link to close.
        sdk.findAndConnect(nora.mac, OnConnectListener { _, _ -> })
        assertTrue(sdk.isConnected(nora.mac))
        sdk.onDestory()
        runFor(3_000) { !nora.isConnected }

        assertEquals(listOf(false, false), listOf(lush, nora).map { sdk.isConnected(it.mac) })
        assertEquals(listOf(false, false), listOf(lush, nora).map { it.isConnected })
    }
}
