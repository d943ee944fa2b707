package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.OnConnectListener
import com.allania.stubs.PatternServer
import com.allania.stubs.StandInToy
import com.component.toymodule.bussiness.pattern.OnPrepareCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class PatternTest {

    @Test
    fun preparedPatternPlaysOnTheToyUntilStopped() {
        val server = PatternServer()
        System.setProperty("allania.pattern.server", server.start())
        // Up to 20 at 1049 ms (floored to the 1000 ms slot), down to 0 at 2000 ms (the end).
        server.addPattern("ramp", "pf1", listOf(0L to 0, 1049L to 20, 2000L to 0))
        val sdk = bluetoothHost()
        setLicenceCheckPassed()
        val toy = StandInToy("C4:A5:DF:0D:1E:42", "s", 3).switchOn()
        sdk.findAndConnect(toy.mac, OnConnectListener { _, _ -> })
        sdk.setupPatternPlayerWithToyIds(listOf(toy.mac), "pf1")

        val prepared = CopyOnWriteArrayList<String>()
        val callback = object : OnPrepareCallback {
            override fun onComplete() { prepared += "complete" }
            override fun onError(errorMsg: String?) { prepared += "error: $errorMsg" }
        }
        sdk.prepareForPatternWithMediaID("unknown", callback)
        runFor(3_000) { prepared.size == 1 }
        sdk.prepareForPatternWithMediaID("ramp", callback)
        runFor(3_000) { prepared.size == 2 }
        runFor(100) // lets the main looper run what is still due from connecting
        assertEquals(listOf("error: no pattern", "complete"), prepared)
        assertEquals("/files/1.json", server.requests.last())

        // Every 100 ms the level of the next 100 ms slot, interpolated between the points; sent
        // as 0..100 (value * 5), the toy gets it back in 0..20. Past the end the value is -1.
        var start = toy.received.size
        sdk.playPattern(0, 2000)
        runFor(4_000) { "Vibrate:-1;" in toy.received.drop(start) }
        sdk.pause()
        assertEquals(
            listOf(0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 18, 16, 14, 12, 10, 8, 6, 4, 2),
            levelsUntilEnd(toy.received.drop(start))
        )

        // At rate 2 each 100 ms tick moves 200 ms through the pattern.
        runFor(500)
        sdk.setRate(2f)
        start = toy.received.size
        sdk.playPattern(0, 2000)
        runFor(3_000) { "Vibrate:-1;" in toy.received.drop(start) }
        sdk.stop()
        assertEquals(listOf(0, 4, 8, 12, 16, 20, 16, 12, 8, 4), levelsUntilEnd(toy.received.drop(start)))

        // stop zeroes the toy and nothing is sent after that.
        runFor(500)
        val sent = toy.received.size
        runFor(1_000)
        assertEquals("Vibrate:0;", toy.received.last())
        assertEquals(sent, toy.received.size)
        assertEquals(0, toy.level("Vibrate"))

        // A pattern file that is not valid JSON is reported through onError.
        server.addPatternFile("bad", "pf1", "[{\"t\":0,\"v\":")
        prepared.clear()
        sdk.prepareForPatternWithMediaID("bad", callback)
        runFor(3_000) { prepared.size == 1 }
        assertEquals(listOf(true), prepared.map { it.startsWith("error: ") })

        // A download broken off partway is not kept as the pattern: the next prepare fetches it again.
        server.addPattern("cut", "pf1", listOf(0L to 0, 1000L to 20, 2000L to 0))
        server.cutShortOnce("cut", "pf1")
        prepared.clear()
        sdk.prepareForPatternWithMediaID("cut", callback)
        runFor(3_000) { prepared.size == 1 }
        sdk.prepareForPatternWithMediaID("cut", callback)
        runFor(3_000) { prepared.size == 2 }
        assertEquals(listOf(true, false), prepared.map { it.startsWith("error: ") })
        assertEquals(2, server.requests.count { it == "/files/3.json" })

        // Play started inside onComplete is taken (still at rate 2).
        start = toy.received.size
        sdk.prepareForPatternWithMediaID("cut", object : OnPrepareCallback {
            override fun onComplete() { sdk.playPattern(0, 2000) }
            override fun onError(errorMsg: String?) {}
        })
        runFor(4_000) { "Vibrate:-1;" in toy.received.drop(start) }
        sdk.stop()
        assertEquals(listOf(0, 4, 8, 12, 16, 20, 16, 12, 8, 4), levelsUntilEnd(toy.received.drop(start)))
        server.stop()
    }

    /** The levels in "Vibrate:n;" texts before the first -1. */
    private fun levelsUntilEnd(texts: List<String>): List<Int> =
        texts.map { it.removePrefix("Vibrate:").removeSuffix(";").toInt() }.takeWhile { it != -1 }
}
