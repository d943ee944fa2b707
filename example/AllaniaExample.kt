/*
 * The SDK used as an app would use it, under Robolectric and against the stand-ins in stubs/:
 * start, logging, a gated call refused without a token and with the token the stand-in licence
 * server refuses; then, begun behind the licence check (setLicenceCheckPassed, test code), saving
 * and listing toys, search, connect, supported commands, listeners, signal strength, commands,
 * pattern playback, disconnect and release, all through Allania's public calls.
 * Run with: mvn -B -q test -Pexample
 */
package com.allania.example

import android.os.Looper
import com.allania.sdklibrary.Allania
import com.allania.sdklibrary.AllaniaToy
import com.allania.sdklibrary.ListenerLog
import com.allania.sdklibrary.SearchRecorder
import com.allania.sdklibrary.bluetoothHost
import com.allania.sdklibrary.runFor
import com.allania.sdklibrary.setLicenceCheckPassed
import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import com.allania.stubs.LicenceServer
import com.allania.stubs.PatternServer
import com.allania.stubs.StandInToy
import com.component.ToyRegistry
import com.component.toymodule.bussiness.pattern.OnPrepareCallback
import com.component.toymodule.command.control.bean.CommandType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllaniaExample {

    @Test
    fun run() {
        val licence = LicenceServer()
        System.setProperty("allania.licence.server", licence.start())
        val sdk = bluetoothHost()
        sdk.setLogEnable(true)
        val domi = StandInToy("C4:A5:DF:0D:1E:42", "w", 1, firmware = "107").switchOn()
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        val lush = StandInToy("C4:A5:DF:0D:1E:44", "s", 475).switchOn()
        for (toy in listOf(domi, nora, lush)) {
            sdk.addListener(toy.mac, OnSendCommandErrorListener { id, e -> println("  command error for $id: ${e.code} ${e.message}") })
        }

        // Asked before any developer token is given, to show what this gated call returns without
        // one.
        println("supported commands without a token: ${sdk.getSupportedCommands(domi.mac)}")
        sdk.setDeveloperToken("my-developer-token")
        while (licence.requests.isEmpty()) Thread.sleep(20)
        Thread.sleep(500)
        // Only the text before the first space of the recorded request is printed.
        println("licence server saw: ${licence.requests.first().substringBefore(' ')}")
        println("supported commands after the licence server refused the token: ${sdk.getSupportedCommands(domi.mac)}")
        // Runs everything already posted to the Robolectric main looper before the licence check
        // is passed over.
        shadowOf(Looper.getMainLooper()).idle()

        // From here on, behind the licence check.
        setLicenceCheckPassed()
        // Only domi and nora are saved, so lush is absent from what listToys prints.
        sdk.saveToys(listOf(
            AllaniaToy().apply { toyId = domi.mac; version = 1; type = "domi"; macAddress = domi.mac },
            AllaniaToy().apply { toyId = nora.mac; version = 1; type = "nora"; macAddress = nora.mac }), null)
        println("listToys: ${sdk.listToys(null).map { "${it.toyId} ${it.type} v${it.version}" }}")

        val search = SearchRecorder()
        sdk.searchToys(search)
        // Search is given up to 8 000 ms, together with the condition that at least three toys
        // have been found.
        runFor(8_000) { search.toys.size >= 3 }
        search.toys.forEach { println("onSearchToy: id=${it.toyId} name=${it.name} type=${it.type}") }
        runFor(1_000)
        println("isConnected ${domi.mac} before connecting: ${sdk.isConnected(domi.mac)}")
        // The connect listener is attached three ways: with connectToy for domi and lush, and
        // through setConnectListener before a plain connectToy for nora.
        sdk.connectToy(domi.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        sdk.setConnectListener(nora.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        sdk.connectToy(nora.mac)
        sdk.connectToy(lush.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        runFor(8_000) { listOf(domi, nora, lush).all { sdk.isConnected(it.mac) } }
        println("isConnected: ${listOf(domi, nora, lush).map { sdk.isConnected(it.mac) }}")
        println("supported commands of ${domi.mac}: ${sdk.getSupportedCommands(domi.mac)}")
        sdk.stopSearching() // toys are connected while the search runs
        println("finishSearch calls: ${search.finished}")

        // Listeners (ListenerLog: one of each, through addListener) hear what the toy answers from the state set here.
        domi.apply {
            battery = 37; light = 0; aidLight = 1; autoSwitch[0] = 1
            touchMode = 3; touchLevel = 2; touchValue[0] = 11; touchValue[1] = 12; site[0] = 41; site[1] = 42
        }
        // Every acceleration entry of nora is set to 64.
        nora.acceleration.fill(64)
        // One ListenerLog per toy, for domi and nora only; lush gets its own log later.
        val logs = listOf(domi, nora).associate { it.mac to ListenerLog(sdk, it.mac) }
        // level defaults to -1 for commands that take no value; logs.getValue throws for a toy
        // with no log, so ask only works for domi and nora.
        fun ask(toy: StandInToy, type: CommandType, level: Int = -1) =
            println("${toy.mac} $type $level -> ${logs.getValue(toy.mac).after { sdk.sendCommand(toy.mac, type, level) }}")
        listOf(CommandType.GET_BATTERY, CommandType.GET_DEVICE_TYPE, CommandType.GET_DEVICE_INFO,
            CommandType.GET_LIGHT_STATUS, CommandType.GET_ALIGHT_STATUS, CommandType.GET_TOUCH_MODE,
            CommandType.GET_TOUCH_LEVEL, CommandType.GET_TOUCH_VALUE, CommandType.GET_SITE,
            CommandType.GET_AUTO_SWITCH).forEach { ask(domi, it) }
        // The same command is sent twice with different levels, 10 then 25.
        ask(domi, CommandType.VIBRATE, 10)
        ask(domi, CommandType.VIBRATE, 25)
        ask(domi, CommandType.LIGHT_ON)
        ask(nora, CommandType.ROTATE, 8)
        ask(nora, CommandType.START_MOVE)
        ask(nora, CommandType.STOP_MOVE)
        ask(nora, CommandType.GET_ALIGHT_STATUS)
        // A fourth-generation S toy (version 475) takes a light colour: BLUE (2) is set, then asked for.
        val lushLog = ListenerLog(sdk, lush.mac)
        sdk.sendCommand(lush.mac, CommandType.SET_LIGHT_COLOR, 2)
        runFor(3_000) { lush.answered.count { it == "OK;" } == 5 }
        runFor(200)
        println("${lush.mac} light colour heard after SET_LIGHT_COLOR 2: ${lushLog.after { sdk.sendCommand(lush.mac, CommandType.GET_LIGHT_COLOR) }}")
        // MULTIPLY takes an array of values, here 3, 4 and 5, instead of a single level.
        sdk.sendCommand(domi.mac, CommandType.MULTIPLY, intArrayOf(3, 4, 5))
        // The deprecated Int command constant still goes through sendCommand.
        @Suppress("DEPRECATION")
        sdk.sendCommand(nora.mac, AllaniaToy.COMMAND_VIBRATE, 7)
        runFor(1_000)
        // takeLast(4) shows the last four commands domi received, after the MULTIPLY and the
        // earlier commands.
        println("domi received ${domi.received.takeLast(4)}: levels ${domi.levels}, light ${domi.light}")
        println("nora received ${nora.received.takeLast(3)}: levels ${nora.levels}")
        domi.rssi = -47
        sdk.rssiData(domi.mac)
        runFor(1_000)
        println("stored rssi of ${domi.mac}: ${ToyRegistry.find(domi.mac)?.rssi}")

        // A pattern from the stand-in pattern server: prepare, play, pause, rate, seek, stop.
        val patterns = PatternServer()
        System.setProperty("allania.pattern.server", patterns.start())
        // Pattern points are (time in ms, level): 0 at 0 ms, 20 at 1000 ms, 0 at 2000 ms.
        patterns.addPattern("video-1", "pf1", listOf(0L to 0, 1000L to 20, 2000L to 0))
        sdk.setupPatternPlayerWithToyIds(listOf(domi.mac), "pf1")
        var prepared: String? = null
        val onPrepare = object : OnPrepareCallback {
            override fun onComplete() { prepared = "onComplete" }
            override fun onError(errorMsg: String?) { prepared = "onError($errorMsg)" }
        }
        // The unknown media id comes first, so onError is seen before onComplete; prepared is
        // reset each time so the wait only ends on this attempt's callback.
        for (media in listOf("no-such-video", "video-1")) {
            prepared = null
            sdk.prepareForPatternWithMediaID(media, onPrepare)
            runFor(3_000) { prepared != null }
            println("prepare $media: $prepared")
        }
        runFor(100) // lets the main looper catch up before playing
        // Samples domi's Vibrate level every 100 ms: 2 300 ms gives 23 samples (1..23), 800 ms
        // gives 8.
        val levels = { millis: Long -> (1..millis / 100).map { runFor(100); domi.level("Vibrate") }.joinToString(" ") }
        sdk.playPattern(0, 2000)
        println("playing from 0 ms, level every 100 ms: ${levels(2_300)}")
        sdk.pause()
        runFor(300)
        println("paused: level ${domi.level("Vibrate")}, last command ${domi.received.last()}")
        // The rate and the synced time are set before the second play, which starts at 1000 ms in
        // the pattern.
        sdk.setRate(2f)
        sdk.syncCurrentTime(1234)
        sdk.playPattern(1000, 2000)
        println("playing from 1000 ms at rate 2: ${levels(800)}")
        sdk.stop()
        runFor(300)
        // The received count is taken 300 ms after stop, so the next second shows whether any
        // further commands arrive.
        val afterStop = domi.received.size
        runFor(1_000)
        println("stopped: level ${domi.level("Vibrate")}, commands in the next second: ${domi.received.size - afterStop}")
        patterns.stop()

        sdk.disconnect(domi.mac)
        // Waits up to 2 000 ms for the SDK to report domi as disconnected.
        runFor(2_000) { !sdk.isConnected(domi.mac) }
        println("after disconnect, isConnected ${domi.mac}: ${sdk.isConnected(domi.mac)}")
        sdk.resetBleParams()
        sdk.onDestory()
        runFor(2_000) { !nora.isConnected }
        println("released; isConnected ${nora.mac}: ${sdk.isConnected(nora.mac)}")
        // The licence server is stopped last, after the SDK has been released.
        licence.stop()
    }
}
