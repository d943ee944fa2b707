/*
 * The SDK used as an app would use it, under Robolectric and against the stand-ins in stubs/:
 * start, logging, a developer token that the stand-in licence server refuses, a gated call, then
 * saving and listing toys, search, connect, supported commands, signal strength and sending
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
            AllaniaToy().apply { toyId = "C4:A5:DF:0D:1E:42"; version = 3; type = "lush"; macAddress = toyId },
            AllaniaToy().apply { toyId = "C4:A5:DF:0D:1E:43"; version = 1; type = "nora"; macAddress = toyId }))
        println("listToys: ${listed(app)}")

        val lush = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        val nora = StandInToy("C4:A5:DF:0D:1E:43", "a", 1).switchOn()
        val gate = BehindGate(sdk)
        val search = SearchRecorder()
        gate.searchToys(search)
        runFor(8_000) { search.toys.size >= 2 }
        search.toys.forEach { println("onSearchToy: id=${it.toyId} name=${it.name} type=${it.type}") }
        runFor(1_000)
        println("isConnected ${lush.mac} before connecting: ${sdk.isConnected(lush.mac)}")
        gate.connectToy(lush.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        gate.connectToy(nora.mac, OnConnectListener { id, status -> println("onConnect $id: $status") })
        runFor(8_000) { sdk.isConnected(lush.mac) && sdk.isConnected(nora.mac) }
        println("isConnected ${lush.mac}: ${sdk.isConnected(lush.mac)}; the toy received ${lush.received}")
        println("supported commands of ${lush.mac}: ${gate.supportedCommands(lush.mac)}")
        lush.rssi = -47
        sdk.rssiData(lush.mac)
        runFor(1_000)
        println("rssi of ${lush.mac}: ${com.component.ToyRegistry.find(lush.mac)?.rssi}")

        // sendCommand past the gate: a vibrate level, a light on, a multi-value command, the
        // deprecated Int code form (3 = VIBRATE) and a rotate on the Nora.
        lush.light = 0
        gate.sendCommandValue(lush.mac, CommandType.VIBRATE, 10)
        gate.sendCommandValue(lush.mac, CommandType.LIGHT_ON, -1)
        gate.sendCommand(lush.mac, CommandType.MULTIPLY, intArrayOf(3, 4, 5))
        runFor(500)
        gate.sendCommandValue(lush.mac, CommandType.toCommandType(3), 7)
        gate.sendCommandValue(nora.mac, CommandType.ROTATE, 8)
        runFor(1_000)
        println("lush received ${lush.received.takeLast(4)}: levels ${lush.levels}, light ${lush.light}")
        println("nora received ${nora.received.last()}: levels ${nora.levels}")

        // Pattern playback past the gate: prepare from the stand-in pattern server, play, rate, seek, pause, stop.
        val patterns = PatternServer()
        System.setProperty("allania.pattern.server", patterns.start())
        patterns.addPattern("video-1", "pf1", listOf(0L to 0, 1000L to 20, 2000L to 0))
        val player = PatternBehindGate(sdk)
        player.setup(listOf(lush.mac), "pf1")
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
        val levels = { millis: Long -> (1..millis / 100).map { runFor(100); lush.level("Vibrate") }.joinToString(" ") }
        player.play(0, 2000)
        println("playing from 0 ms, level every 100 ms: ${levels(2_300)}")
        player.pause()
        runFor(300)
        println("paused: level ${lush.level("Vibrate")}, last command ${lush.received.last()}")
        player.setRate(2f) // read when play starts: each 100 ms tick then moves 200 ms
        player.seek(1234) // syncCurrentTime: the position, rounded up to 1300, which play does not read
        player.play(1000, 2000)
        println("playing from 1000 ms at rate 2: ${levels(800)}")
        player.stop()
        runFor(300)
        val afterStop = lush.received.size
        runFor(1_000)
        println("stopped: level ${lush.level("Vibrate")}, commands in the next second: ${lush.received.size - afterStop}")
        patterns.stop()
        gate.stopSearching()
        println("finishSearch calls: ${search.finished}")
        sdk.disconnect(lush.mac)
        runFor(2_000) { !sdk.isConnected(lush.mac) }
        println("after disconnect, isConnected: ${sdk.isConnected(lush.mac)}")

        sdk.resetBleParams()
        sdk.onDestory()
        idle()
        println("released; connected: ${sdk.isConnected(toyId)}")
        Allania.getInstance(app)
        println("listToys after a new start on the same storage: ${listed(app)}")
        licence.stop()
    }
}
