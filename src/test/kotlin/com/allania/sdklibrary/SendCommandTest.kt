package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.StandInToy
import com.component.ValueRange
import com.component.toymodule.command.control.bean.CommandType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendCommandTest {

    @Test
    fun commandsReachTheToyAndChecksReportTheirErrors() {
        val sdk = bluetoothHost()
        val gate = BehindGate(sdk)
        val toy = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val errors = mutableListOf<Int>()
        sdk.addListener(toy.mac, OnSendCommandErrorListener { _, e -> errors += e.code })
        gate.findAndConnect(toy.mac, OnConnectListener { _, _ -> })

        // sendCommand(id, VIBRATE, 5): the level as text.
        gate.sendCommandValue(toy.mac, CommandType.VIBRATE, 5)
        runFor(3_000) { toy.level("Vibrate") == 5 }
        assertEquals("Vibrate:5;", toy.received.last())
        // sendCommand(id, MULTIPLY, [3, 4, 5]): every value in one text.
        gate.sendCommand(toy.mac, CommandType.MULTIPLY, intArrayOf(3, 4, 5))
        runFor(3_000) { toy.levels["Multiply"] != null }
        assertEquals("Multiply:3:4:5;", toy.received.last())
        assertEquals(emptyList<Int>(), errors)

        // 1000 for a value out of range (both ends of 0..20 are in) and for a wrong parameter count.
        assertTrue(gate.check("checkValueInRange", toy.mac, 20, ValueRange.Range0to20))
        gate.sendCommandValue(toy.mac, CommandType.VIBRATE, 21)
        assertFalse(gate.check("checkParamCount", toy.mac, intArrayOf(1, 2, 3), 2))
        // 25 for a command the branch does not support.
        gate.sendCommand(toy.mac, CommandType.VIBRATE, intArrayOf(5))
        // 28 once the toy is no longer connected.
        sdk.disconnect(toy.mac)
        runFor(2_000) { !sdk.isConnected(toy.mac) }
        gate.sendCommandValue(toy.mac, CommandType.VIBRATE, 5)
        assertEquals(listOf(1000, 1000, 25, 28), errors)
        assertEquals(5, toy.level("Vibrate"))
    }
}
