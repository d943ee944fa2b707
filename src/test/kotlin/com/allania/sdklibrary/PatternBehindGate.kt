/*
 * Test support for the pattern jobs, behind the shut licence gate. PatternBehindGate wraps the
 * Allania instance's own PatternPlayer (its lazy field patternPlayer) and does what each gated
 * PatternPlayer method does once ToyTokenVerifier.verify<E>() has passed, on the player's own
 * fields:
 *  - setup: the two assignments of setup (platform, toyIds).
 *  - prepare: valueMap.clear(), then the private fetchPattern on a new single-thread executor.
 *  - play: play's lines after the gate (ready check, cancel, period/intervals, buildValues, and the
 *    loop with the same ToyControlBuilder(true, false, false) and interceptor), calling the
 *    player's private buildValues/getPatternValue; playJob and stopped are the player's fields.
 *  - setRate / seek: the assignments (seek through the private alignTime).
 *  - pause / stop: their identical lines (stopped = true, cancel, then per toy
 *    DataPlayManager.stopPlay for BA/BE toys, else ToyControlFacade2.clearDevice).
 */
package com.allania.sdklibrary

import com.allania.sdklibrary.callBack.AllaniaError
import com.component.DataPlayManager
import com.component.PatternPlayer
import com.component.SdkLogger
import com.component.ToyControlFacade2
import com.component.ToyManager4
import com.component.hasSymbolBaOrBe
import com.component.toymodule.bussiness.pattern.OnPrepareCallback
import com.component.toymodule.command.control.bean.ToyControlBuilder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class PatternBehindGate(sdk: Allania) {
    /** The SDK's own player (built now if no pattern call built it yet). */
    private val player = (field(sdk, "patternPlayer\$delegate") as Lazy<PatternPlayer<AllaniaError>>).value

    private val toyIds: List<String> get() = get("toyIds") as List<String>

    fun setup(toyIds: List<String>, pf: String) {
        set("platform", pf)
        set("toyIds", toyIds)
    }

    fun prepare(mediaId: String, callback: OnPrepareCallback?) {
        (get("valueMap") as MutableMap<Long, Int>).clear()
        Executors.newSingleThreadExecutor().execute { call("fetchPattern", mediaId, callback) }
    }

    fun play(currentTime: Long, totalTime: Long) {
        if (!(get("ready") as AtomicBoolean).get()) {
            SdkLogger.log("Please play pattern after prepare pattern complete")
            return
        }
        (get("playJob") as Job?)?.cancel()
        set("stopped", false)
        val rate = get("rate") as Float
        val period = if (rate < 1f) (100 / rate).toLong() else 100L
        val intervals = if (rate <= 1f) 100 else (rate * 100).toInt()
        val values = call("buildValues", currentTime, intervals) as List<Int>
        SdkLogger.log("playPattern currentTime=$currentTime period=$period intervals=$intervals totalTime:$totalTime")
        set("playJob", CoroutineScope(Dispatchers.IO).launch {
            var index = 0
            try {
                while (isActive) {
                    if (get("stopped") as Boolean) break
                    val value = call("getPatternValue", currentTime, intervals, index) as Int
                    val control = ToyControlBuilder(true, false, false).setInterceptor { toy, _ ->
                        if (toy.hasSymbolBaOrBe()) {
                            if (index == 0) DataPlayManager.getInstance().startPlay(toy.mac, values, false)
                            val current = call("getPatternValue", currentTime, intervals, 2 * 60 + index) as Int
                            DataPlayManager.getInstance().addCommands(toy.mac, arrayListOf(current))
                            true
                        } else {
                            false
                        }
                    }
                    toyIds.forEach { ToyControlFacade2.sendMotorCommand(it, value * 5, control) }
                    index++
                    delay(period)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    fun setRate(rate: Float) = set("rate", rate)

    fun seek(currentPosition: Long) = set("position", call("alignTime", currentPosition))

    fun pause() = stop()

    fun stop() {
        set("stopped", true)
        (get("playJob") as Job?)?.cancel()
        for (id in toyIds) {
            val toy = ToyManager4.findAvailableToy(id)
            if (toy != null && toy.hasSymbolBaOrBe()) {
                DataPlayManager.getInstance().stopPlay(id)
            } else {
                ToyControlFacade2.clearDevice(id)
            }
        }
    }

    private fun get(name: String): Any? =
        PatternPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }.get(player)

    private fun set(name: String, value: Any?) =
        PatternPlayer::class.java.getDeclaredField(name).apply { isAccessible = true }.set(player, value)

    private fun call(name: String, vararg args: Any?): Any? =
        PatternPlayer::class.java.declaredMethods.single { it.name == name }.apply { isAccessible = true }.invoke(player, *args)
}
