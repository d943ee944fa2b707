package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.stubs.StandInToy
import com.component.ValueCommand2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendCommandTest {

    @Test
    fun levelCommandReachesTheToy() {
        val sdk = bluetoothHost()
        val gate = BehindGate(sdk)
        val toy = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        gate.findAndConnect(toy.mac, OnConnectListener { _, _ -> })

        // What sendCommand(id, VIBRATE, 5) does once past the licence gate and its checks.
        ValueCommand2(toy.mac, 5).send()
        runFor(3_000) { toy.level("Vibrate") == 5 }
        assertEquals(5, toy.level("Vibrate"))
        assertEquals("Vibrate:5;", toy.received.last())
    }
}
