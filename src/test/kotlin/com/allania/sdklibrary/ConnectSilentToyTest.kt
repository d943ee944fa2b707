/*
 * Checks that connectToy ends in STATE_FAILED for a toy that takes the GetDeviceType; query but
 * never answers: the search reports no toy, and the mac is not connected afterwards.
 */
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
class ConnectSilentToyTest {

    @Test
    fun toyThatNeverAnswersItsTypeEndsFailed() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val toy = StandInToy("C4:A5:DF:0D:1E:44", "s", 3).switchOn().apply { mute = true }
        val states = mutableListOf<String>()
        sdk.connectToy(toy.mac, OnConnectListener { _, status -> states += status })
        val search = SearchRecorder()
        sdk.searchToys(search)

        // The SDK links to the toy to learn its type and gives up after 10 s without an answer.
        runFor(16_000) { "STATE_FAILED" in states }

        // take(2) checks only the first two states, so anything reported after the failure does
        // not matter.
        assertEquals(listOf("STATE_CONNECTING", "STATE_FAILED"), states.take(2))
        assertTrue("GetDeviceType;" in toy.received)
        assertTrue(toy.answered.isEmpty() && search.toys.isEmpty())
        assertFalse(sdk.isConnected(toy.mac))
    }
}
