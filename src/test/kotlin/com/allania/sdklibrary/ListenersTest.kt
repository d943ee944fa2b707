package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.stubs.StandInToy
import com.component.toymodule.command.control.bean.CommandType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each query is sent with Allania.sendCommand; the stand-in answers from its state and the app's
 * listeners, added with Allania.addListener, hear the toy's values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ListenersTest {

    @Test
    fun listenersHearTheToysReplies() {
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val domi = StandInToy("C4:A5:DF:0D:1E:42", "w", 1, firmware = "107").switchOn().apply {
            battery = 37; light = 0; aidLight = 1
            touchMode = 3; touchLevel = 2; touchValue[0] = 11; touchValue[1] = 12
            site[0] = 41; site[1] = 42; autoSwitch[0] = 1
        }
        sdk.findAndConnect(domi.mac, OnConnectListener { _, _ -> })
        val id = domi.mac
        val log = ListenerLog(sdk, id)
        val ask = { type: CommandType -> log.after { sdk.sendCommand(id, type) } }

        assertEquals(listOf("battery 37", "batteryV2 37 false"), ask(CommandType.GET_BATTERY))
        assertEquals(listOf("type w:1:C4A5DF0D1E42"), ask(CommandType.GET_DEVICE_TYPE))
        assertEquals(listOf("info 107"), ask(CommandType.GET_DEVICE_INFO))
        assertEquals(listOf("light 0"), ask(CommandType.GET_LIGHT_STATUS))
        assertEquals(listOf("aidLight 1"), ask(CommandType.GET_ALIGHT_STATUS))
        assertEquals(listOf("touchMode 3"), ask(CommandType.GET_TOUCH_MODE))
        assertEquals(listOf("touchLevel 2"), ask(CommandType.GET_TOUCH_LEVEL))
        assertEquals(listOf("touchValue 3 11 12"), ask(CommandType.GET_TOUCH_VALUE))
        assertEquals(listOf("site 41 42"), ask(CommandType.GET_SITE))
        assertEquals(listOf("autoSwitch 1 0"), ask(CommandType.GET_AUTO_SWITCH))
        // OK and ER: VIBRATE, and MULTIPLY with no values (passed on unchecked)
        assertEquals(listOf("success OK"), log.after { sdk.sendCommand(id, CommandType.VIBRATE, 5) })
        assertEquals(listOf("error command unknown or error"), log.after { sdk.sendCommand(id, CommandType.MULTIPLY, intArrayOf()) })

        // A reply cut short: "BAT:37;" arrives as "BAT:", read as level -1 (unknown); "w:1:C4A5DF0D1E42;"
        // arrives as "w:1:", which no parser claims: no listener hears it, and the link stays up.
        domi.cutAt = 4
        assertEquals(listOf("battery -1", "batteryV2 -1 false"), ask(CommandType.GET_BATTERY))
        assertEquals(emptyList<String>(), log.after(1_000) { sdk.sendCommand(id, CommandType.GET_DEVICE_TYPE) })
        assertEquals(listOf("w:1:C4A5DF0D1E42;"), domi.answered.takeLast(1))
        assertTrue(sdk.isConnected(id))

        // START_MOVE on a Nora (below version 100) starts its acceleration stream, STOP_MOVE ends it.
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        nora.acceleration.fill(64) // 1 g on each axis: 1.7 g, 0.7 g off rest, is level 3
        sdk.findAndConnect(nora.mac, OnConnectListener { _, _ -> })
        val noraLog = ListenerLog(sdk, nora.mac)
        val moves = { heard: List<String> -> heard.filter { it.startsWith("move") }.distinct() }
        assertEquals(listOf("move 3"), moves(noraLog.after(1_000) { sdk.sendCommand(nora.mac, CommandType.START_MOVE) }))
        assertEquals(emptyList<String>(), moves(noraLog.after(1_000) { sdk.sendCommand(nora.mac, CommandType.STOP_MOVE) }))
        // What a Nora lacks is refused without a send: its aid light (30), a light colour (25).
        assertEquals(listOf("sendError 30"), noraLog.after { sdk.sendCommand(nora.mac, CommandType.GET_ALIGHT_STATUS) })
        assertEquals(listOf("sendError 25"), noraLog.after { sdk.sendCommand(nora.mac, CommandType.GET_LIGHT_COLOR) })

        // A light colour only on a fourth-generation S toy (config tv "4", versions 470-489 and
        // 491-499): the set form reaches the toy's five channels, the query is heard as the colour.
        val lush4 = StandInToy("C4:A5:DF:0D:1E:44", "s", 475).switchOn()
        val lush3 = StandInToy("C4:A5:DF:0D:1E:45", "s", 300).switchOn()
        sdk.findAndConnect(lush4.mac, OnConnectListener { _, _ -> })
        sdk.findAndConnect(lush3.mac, OnConnectListener { _, _ -> })
        assertTrue(sdk.getSupportedCommands(lush4.mac)!!.containsAll(listOf(CommandType.GET_LIGHT_COLOR, CommandType.SET_LIGHT_COLOR)))
        val lushLog = ListenerLog(sdk, lush4.mac)
        sdk.sendCommand(lush4.mac, CommandType.SET_LIGHT_COLOR, 2)
        runFor(3_000) { lush4.answered.count { it == "OK;" } == 5 }
        runFor(200)
        assertEquals(listOf(0, 1, 2, 3, 4), lush4.tubes.keys.toList())
        assertEquals(listOf("colour BLUE"), lushLog.after { sdk.sendCommand(lush4.mac, CommandType.GET_LIGHT_COLOR) })
        assertEquals(listOf("sendError 25"), ListenerLog(sdk, lush3.mac).after { sdk.sendCommand(lush3.mac, CommandType.GET_LIGHT_COLOR) })
    }
}
