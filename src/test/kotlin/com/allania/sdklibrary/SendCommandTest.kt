package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.StandInToy
import com.component.toymodule.command.control.bean.CommandType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendCommandTest {

    @Test
    fun commandsReachTheToyAndChecksReportTheirErrors() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val toy = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val errors = mutableListOf<Int>()
        sdk.addListener(toy.mac, OnSendCommandErrorListener { _, e -> errors += e.code })
        sdk.findAndConnect(toy.mac, OnConnectListener { _, _ -> })

        // A level as text; 20, the top of 0..20, is in range.
        sdk.sendCommand(toy.mac, CommandType.VIBRATE, 20)
        runFor(3_000) { toy.level("Vibrate") == 20 }
        assertEquals("Vibrate:20;", toy.received.last())
        // The deprecated Int code form maps the code to its CommandType.
        @Suppress("DEPRECATION")
        sdk.sendCommand(toy.mac, AllaniaToy.COMMAND_VIBRATE, 7)
        runFor(3_000) { toy.level("Vibrate") == 7 }
        assertEquals("Vibrate:7;", toy.received.last())
        // Every value in one text.
        sdk.sendCommand(toy.mac, CommandType.MULTIPLY, intArrayOf(3, 4, 5))
        runFor(3_000) { toy.levels["Multiply"] != null }
        assertEquals("Multiply:3:4:5;", toy.received.last())
        assertEquals(emptyList<Int>(), errors)

        // 1000 for a value out of range and for a wrong parameter count; 25 for a command that the
        // multi-value form does not take; 28 once the toy is no longer connected.
        sdk.sendCommand(toy.mac, CommandType.VIBRATE, 21)
        sdk.sendCommand(toy.mac, CommandType.SET_AUTO_SWITCH, intArrayOf(1, 0, 1))
        sdk.sendCommand(toy.mac, CommandType.VIBRATE, intArrayOf(5))
        sdk.disconnect(toy.mac)
        runFor(2_000) { !sdk.isConnected(toy.mac) }
        sdk.sendCommand(toy.mac, CommandType.VIBRATE, 5)
        assertEquals(listOf(1000, 1000, 25, 28), errors)
        assertEquals(7, toy.level("Vibrate"))
    }
}
