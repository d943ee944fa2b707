/*
 * The SDK used as an app would use it, under Robolectric and against the stand-ins in stubs/:
 * start, logging, a developer token that the stand-in licence server refuses, a gated call, then
 * saving and listing toys, search, connect, supported commands, listeners, signal strength and sending
 * commands, pattern playback, which begin behind the licence gate (it stays shut: BehindGate does what the gated
 * calls do once past it), and release. Run with: mvn -B -q test -Pexample
 */
package com.allania.example

import android.os.Looper
import com.allania.sdklibrary.Allania
import com.allania.sdklibrary.AllaniaToy
import com.allania.sdklibrary.BehindGate
import com.allania.sdklibrary.PatternBehindGate
import com.allania.sdklibrary.SearchRecorder
import com.allania.sdklibrary.bluetoothHost
import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.sdklibrary.callBack.OnCallBackAidLightStatusListener
import com.allania.sdklibrary.callBack.OnCallBackBatteryListener
import com.allania.sdklibrary.callBack.OnCallBackBatteryV2Listener
import com.allania.sdklibrary.callBack.OnCallBackDeviceInfoListener
import com.allania.sdklibrary.callBack.OnCallBackDeviceTypListener
import com.allania.sdklibrary.callBack.OnCallBackGetAutoSwitchListener
import com.allania.sdklibrary.callBack.OnCallBackLightStatusListener
import com.allania.sdklibrary.callBack.OnCallBackMission2Listener
import com.allania.sdklibrary.callBack.OnCallBackMoveListener
import com.allania.sdklibrary.callBack.OnCallBackSolaceProListener
import com.allania.sdklibrary.callBack.OnCommandErrorListener
import com.allania.sdklibrary.callBack.OnCommandSuccessListener
import com.allania.sdklibrary.callBack.OnLightColorListener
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
import com.allania.sdklibrary.runFor
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.LicenceServer
import com.allania.stubs.PatternServer
import com.allania.stubs.StandInToy
import com.component.ToyStorage
import com.component.toymodule.bussiness.pattern.OnPrepareCallback
import com.component.toymodule.command.control.bean.CommandType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllaniaExample {
    private val toyId = "C4:A5:DF:0D:1E:42"

    private fun listed(app: android.app.Application) =
        ToyStorage.loadToys<AllaniaToy>(app) { AllaniaToy() }.map { "${it.toyId} ${it.type} v${it.version}" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun run() {
        val licence = LicenceServer()
        System.setProperty("allania.licence.server", licence.start())
        val app = RuntimeEnvironment.getApplication()
        val sdk = bluetoothHost()
        println("started: ${sdk.javaClass.simpleName} for ${app.packageName}")
        sdk.setLogEnable(true)
        sdk.addListener(toyId, OnSendCommandErrorListener { id, e -> println("command error for $id: ${e.code} ${e.message}") })

        println("supported commands without a token: ${sdk.getSupportedCommands(toyId)}")
        idle()

        sdk.setDeveloperToken("my-developer-token")
        while (licence.requests.isEmpty()) Thread.sleep(20)
        Thread.sleep(500)
        println("licence server saw: ${licence.requests.first().substringBefore(' ')}")
        println("supported commands after the licence server answered: ${sdk.getSupportedCommands(toyId)}")
        idle()

        // saveToys / listToys past the gate: two toys of different types.
        ToyStorage.saveToys(listOf(
            AllaniaToy().apply { toyId = "C4:A5:DF:0D:1E:42"; version = 1; type = "domi"; macAddress = toyId },
            AllaniaToy().apply { toyId = "C4:A5:DF:0D:1E:43"; version = 1; type = "nora"; macAddress = toyId }))
        println("listToys: ${listed(app)}")

        val domi = StandInToy("C4:A5:DF:0D:1E:42", "w", 1, firmware = "107").switchOn()
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        val gate = BehindGate(sdk)
        val search = SearchRecorder()
        gate.searchToys(search)
        runFor(8_000) { search.toys.size >= 2 }
        search.toys.forEach { println("onSearchToy: id=${it.toyId} name=${it.name} type=${it.type}") }
        runFor(1_000)
        println("isConnected ${domi.mac} before connecting: ${sdk.isConnected(domi.mac)}")
        gate.connectToy(domi.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        gate.connectToy(nora.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        runFor(8_000) { sdk.isConnected(domi.mac) && sdk.isConnected(nora.mac) }
        println("isConnected ${domi.mac}: ${sdk.isConnected(domi.mac)}; the toy received ${domi.received}")
        println("supported commands of ${domi.mac}: ${gate.supportedCommands(domi.mac)}")
        // Listeners: Allania.addListener has no licence gate. Each query below is the command class
        // sendCommandValue uses once past the gate; the stand-in answers from the state set here.
        domi.apply {
            battery = 37; light = 0; aidLight = 1; tubes[1] = intArrayOf(7, 7, 7); autoSwitch[0] = 1; acceleration.fill(64)
            touchMode = 3; touchLevel = 2; touchValue[0] = 11; touchValue[1] = 12; site[0] = 41; site[1] = 42
        }
        var asking = true // the success and error listeners print only while the queries below run
        @Suppress("DEPRECATION")
        listOf(
            OnCallBackBatteryListener { id, level -> println("  battery $id: $level") },
            OnCallBackBatteryV2Listener { id, level, charging -> println("  batteryV2 $id: $level charging=$charging") },
            OnCallBackDeviceTypListener { id, toy -> println("  deviceType $id: ${toy.deviceType} (${toy.name})") },
            OnCallBackDeviceInfoListener { id, info -> println("  deviceInfo $id: $info") },
            OnCallBackLightStatusListener { id, status -> println("  lightStatus $id: $status") },
            OnCallBackAidLightStatusListener { id, status -> println("  aidLightStatus $id: $status") },
            OnLightColorListener { id, colour -> println("  lightColor $id: $colour") },
            OnCallBackGetAutoSwitchListener { id, a, b -> println("  autoSwitch $id: $a $b") },
            OnCallBackMoveListener { data -> println("  move: $data") },
            OnCommandSuccessListener { message -> if (asking) println("  commandSuccess: $message") },
            OnCommandErrorListener { message -> if (asking) println("  commandError: $message") },
            object : OnCallBackMission2Listener {
                override fun getTouchMode(mode: Int) = println("  touchMode: $mode")
                override fun getTouchLevel(level: Int) = println("  touchLevel: $level")
                override fun getTouchValue(first: Int, second: Int, third: Int) = println("  touchValue: $first $second $third")
                override fun touchModeFeedback(feedback: List<*>) = println("  touchFeedback: $feedback")
            },
            object : OnCallBackSolaceProListener {
                override fun getSite(site: Int, value: Int) = println("  site: $site $value")
                override fun touchModeFeedback(feedback: List<*>) = println("  siteFeedback: $feedback")
            }
        ).forEach { sdk.addListener(domi.mac, it) }
        fun ask(what: String, query: () -> Unit) { println("$what ->"); query(); runFor(400) }
        val id = domi.mac
        ask("GET_BATTERY") { ReadMacCommand(id).apply { addSendType(SendOption.SendTagOption(false)) }.execute() }
        ask("GET_DEVICE_TYPE") { DeviceTypeRegistry.query(id) }
        ask("GET_DEVICE_INFO") { ToyStatusCommand(id).execute() }
        ask("GET_LIGHT_STATUS") { DeviceStatusRequest(id).execute() }
        ask("GET_ALIGHT_STATUS") { SimpleToyCommand(id).execute() }
        ask("GET_LIGHT_COLOR") { LushLightController.getLightColor(id) }
        ask("GET_TOUCH_MODE") { TouchModeCodec.queryTouchMode(id) }
        ask("GET_TOUCH_LEVEL") { ContactSensitivityCommand.sendContactSensitivity(id) }
        ask("GET_TOUCH_VALUE") { M2CommandHandler.sendM2Query(id) }
        ask("GET_SITE") { SolaceProCommandHandler.requestSp2(id) }
        ask("GET_AUTO_SWITCH") { TurnOnCommands.turnOff(id) }
        ask("VIBRATE 5") { ValueCommand2(id, 5).execute() }
        ask("MULTIPLY without values") { FiveValueCommand(id).execute() }
        ask("START_MOVE") { gate.call("startMoveWaggle", id) }
        ask("STOP_MOVE") { gate.call("endMoveWaggle", id) }
        asking = false
        domi.rssi = -47
        sdk.rssiData(domi.mac)
        runFor(1_000)
        println("rssi of ${domi.mac}: ${com.component.ToyRegistry.find(domi.mac)?.rssi}")

        // sendCommand past the gate: a vibrate level, a light on, a multi-value command, the
        // deprecated Int code form (3 = VIBRATE) and a rotate on the Nora.
        domi.light = 0
        gate.sendCommandValue(domi.mac, CommandType.VIBRATE, 10)
        gate.sendCommandValue(domi.mac, CommandType.LIGHT_ON, -1)
        gate.sendCommand(domi.mac, CommandType.MULTIPLY, intArrayOf(3, 4, 5))
        runFor(500)
        gate.sendCommandValue(domi.mac, CommandType.toCommandType(3), 7)
        gate.sendCommandValue(nora.mac, CommandType.ROTATE, 8)
        runFor(1_000)
        println("domi received ${domi.received.takeLast(4)}: levels ${domi.levels}, light ${domi.light}")
        println("nora received ${nora.received.last()}: levels ${nora.levels}")

        // Pattern playback past the gate: prepare from the stand-in pattern server, play, rate, seek, pause, stop.
        val patterns = PatternServer()
        System.setProperty("allania.pattern.server", patterns.start())
        patterns.addPattern("video-1", "pf1", listOf(0L to 0, 1000L to 20, 2000L to 0))
        val player = PatternBehindGate(sdk)
        player.setup(listOf(domi.mac), "pf1")
        var prepared: String? = null
        val onPrepare = object : OnPrepareCallback {
            override fun onComplete() { prepared = "onComplete" }
            override fun onError(errorMsg: String?) { prepared = "onError($errorMsg)" }
        }
        for (media in listOf("no-such-video", "video-1")) {
            prepared = null
            player.prepare(media, onPrepare)
            runFor(3_000) { prepared != null }
            println("prepare $media: $prepared")
        }
        runFor(100) // the player is ready just after onComplete returns
        // The toy's vibrate level every 100 ms for [millis].
        val levels = { millis: Long -> (1..millis / 100).map { runFor(100); domi.level("Vibrate") }.joinToString(" ") }
        player.play(0, 2000)
        println("playing from 0 ms, level every 100 ms: ${levels(2_300)}")
        player.pause()
        runFor(300)
        println("paused: level ${domi.level("Vibrate")}, last command ${domi.received.last()}")
        player.setRate(2f) // read when play starts: each 100 ms tick then moves 200 ms
        player.seek(1234) // syncCurrentTime: the position, rounded up to 1300, which play does not read
        player.play(1000, 2000)
        println("playing from 1000 ms at rate 2: ${levels(800)}")
        player.stop()
        runFor(300)
        val afterStop = domi.received.size
        runFor(1_000)
        println("stopped: level ${domi.level("Vibrate")}, commands in the next second: ${domi.received.size - afterStop}")
        patterns.stop()
        gate.stopSearching()
        println("finishSearch calls: ${search.finished}")
        sdk.disconnect(domi.mac)
        runFor(2_000) { !sdk.isConnected(domi.mac) }
        println("after disconnect, isConnected: ${sdk.isConnected(domi.mac)}")

        sdk.resetBleParams()
        sdk.onDestory()
        idle()
        println("released; connected: ${sdk.isConnected(toyId)}")
        Allania.getInstance(app)
        println("listToys after a new start on the same storage: ${listed(app)}")
        licence.stop()
    }
}
