package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.stubs.StandInToy
import com.component.ContactSensitivityCommand
import com.component.DeviceStatusRequest
import com.component.DeviceTypeRegistry
import com.component.FiveValueCommand
import com.component.LushLightController
import com.component.M2CommandHandler
import com.component.ReadMacCommand
import com.component.SendOption
import com.component.SimpleToyCommand
import com.component.SolaceProCommandHandler
import com.component.ToyStatusCommand
import com.component.TouchModeCodec
import com.component.TurnOnCommands
import com.component.ValueCommand2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each query is sent with the command class ToyManager3.sendCommandValue uses for its CommandType
 * (what sendCommandValue does once past the licence gate); the stand-in answers from its state and
 * the app's listener, added with Allania.addListener, hears the toy's values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ListenersTest {

    @Test
    fun listenersHearTheToysReplies() {
        val sdk = bluetoothHost()
        val gate = BehindGate(sdk)
        val domi = StandInToy("C4:A5:DF:0D:1E:42", "w", 1, firmware = "107").switchOn().apply {
            battery = 37; light = 0; aidLight = 1; tubes[1] = intArrayOf(7, 7, 7)
            touchMode = 3; touchLevel = 2; touchValue[0] = 11; touchValue[1] = 12
            site[0] = 41; site[1] = 42; autoSwitch[0] = 1
        }
        gate.findAndConnect(domi.mac, OnConnectListener { _, _ -> })
        val id = domi.mac
        val log = ListenerLog(sdk, id)

        // battery (GET_BATTERY)
        assertEquals(listOf("battery 37", "batteryV2 37 false"),
            log.after { ReadMacCommand(id).apply { addSendType(SendOption.SendTagOption(false)) }.execute() })
        // type and info (GET_DEVICE_TYPE, GET_DEVICE_INFO)
        assertEquals(listOf("type w:1:C4A5DF0D1E42"), log.after { DeviceTypeRegistry.query(id) })
        assertEquals(listOf("info 107"), log.after { ToyStatusCommand(id).execute() })
        // light, aid light (GET_LIGHT_STATUS, GET_ALIGHT_STATUS) and light colour (GET_LIGHT_COLOR after its check)
        assertEquals(listOf("light 0"), log.after { DeviceStatusRequest(id).execute() })
        assertEquals(listOf("aidLight 1"), log.after { SimpleToyCommand(id).execute() })
        assertEquals(listOf("colour PINK"), log.after { LushLightController.getLightColor(id) })
        // touch and site (GET_TOUCH_MODE, GET_TOUCH_LEVEL, GET_TOUCH_VALUE, GET_SITE)
        assertEquals(listOf("touchMode 3"), log.after { TouchModeCodec.queryTouchMode(id) })
        assertEquals(listOf("touchLevel 2"), log.after { ContactSensitivityCommand.sendContactSensitivity(id) })
        assertEquals(listOf("touchValue 3 11 12"), log.after { M2CommandHandler.sendM2Query(id) })
        assertEquals(listOf("site 41 42"), log.after { SolaceProCommandHandler.requestSp2(id) })
        // auto switch (GET_AUTO_SWITCH)
        assertEquals(listOf("autoSwitch 1 0"), log.after { TurnOnCommands.turnOff(id) })
        // OK and ER: VIBRATE, and MULTIPLY with no values (sendCommand passes them on unchecked)
        assertEquals(listOf("success OK"), log.after { ValueCommand2(id, 5).execute() })
        assertEquals(listOf("error command unknown or error"), log.after { FiveValueCommand(id).execute() })

        // A reply cut short: "BAT:37;" arrives as "BAT:", read as level -1 (unknown); "w:1:C4A5DF0D1E42;"
        // arrives as "w:1:", which no parser claims: no listener hears it, and the link stays up.
        domi.cutAt = 4
        assertEquals(listOf("battery -1", "batteryV2 -1 false"),
            log.after { ReadMacCommand(id).apply { addSendType(SendOption.SendTagOption(false)) }.execute() })
        assertEquals(emptyList<String>(), log.after(1_000) { DeviceTypeRegistry.query(id) })
        assertEquals(listOf("w:1:C4A5DF0D1E42;"), domi.answered.takeLast(1))
        assertTrue(sdk.isConnected(id))

        // move: START_MOVE (ToyManager3's startMoveWaggle past the gate) on a Nora (below version 100) starts
        // its acceleration stream, STOP_MOVE ends it
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        nora.acceleration.fill(64) // 1 g on each axis: 1.7 g, 0.7 g off rest, is level 3
        gate.findAndConnect(nora.mac, OnConnectListener { _, _ -> })
        val noraLog = ListenerLog(sdk, nora.mac)
        val moves = { heard: List<String> -> heard.filter { it.startsWith("move") }.distinct() }
        assertEquals(listOf("move 3"), moves(noraLog.after(1_000) { gate.call("startMoveWaggle", nora.mac) }))
        assertEquals(emptyList<String>(), moves(noraLog.after(1_000) { gate.call("endMoveWaggle", nora.mac) }))
        // a Nora has no aid light: the SDK refuses the query (code 30) through the send-error listener
        assertEquals(listOf("sendError 30"), noraLog.after { SimpleToyCommand(nora.mac).execute() })
    }
}
