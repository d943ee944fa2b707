/*
 * Plays a time-indexed intensity pattern for a media item on a set of toys. setup supplies the
 * platform used in the pattern request and the toy list used by play. prepare fetches a pattern
 * descriptor in the background, caches the JSON file it points to, and expands its commands into
 * valueMap, a 100 ms grid of values that ends at endTime. ready becomes true only after all of
 * that succeeds. play then starts a coroutine that, on each tick, looks up the value at the
 * current pattern time and sends it to every toy, while toys matching hasSymbolBaOrBe are fed a
 * buffered value stream instead.
 */
package com.component

import com.component.toymodule.bussiness.pattern.OnPrepareCallback
import com.component.toymodule.bussiness.pattern.bean.CommandData
import com.component.toymodule.bussiness.pattern.bean.PatternResponse
import com.component.toymodule.command.control.bean.ToyControlBuilder
import com.component.toymodule.toy.bean.BaseError
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class PatternPlayer<E : BaseError> {
    companion object {
        private val TAG = PatternPlayer::class.java.simpleName
    }

    private var toyIds: List<String> = ArrayList()
    private var platform: String? = null
    /**
     * Playback speed, read only when play starts, to derive the tick period and the time step.
     */
    private var rate: Float = 1.0f
    private var position: Long = 0L
    private var endTime: Long = 0L

    /**
     * Pattern time in ms, always a multiple of 100, mapped to intensity; the fetch thread writes
     * it and the play coroutine reads it.
     */
    private val valueMap: ConcurrentHashMap<Long, Int> = ConcurrentHashMap()
    private var playJob: Job? = null
    /**
     * Set by stop or pause so that a running loop exits at its next check, even if cancellation
     * has not yet reached it.
     */
    private var stopped: Boolean = false

    /**
     * Shared across threads: cleared when a fetch begins and set only after the pattern has
     * loaded.
     */
    private val ready: AtomicBoolean = AtomicBoolean(false)

    /**
     * Rounds up to the next multiple of 100, e.g. 1234 becomes 1300 while 1200 stays the same.
     */
    private fun alignTime(currentTime: Long): Long {
        val remainder = currentTime % 100
        return if (remainder != 0L) {
            currentTime + (100 - remainder)
        } else {
            currentTime
        }
    }

    private fun fetchPattern(
        mediaId: String,
        callback: OnPrepareCallback?
    ) {
        try {
            ready.set(false)
            val request = "${System.getProperty("allania.pattern.server") ?: "https://coll.pattern-host.example"}/coll-log/video-websites/get/pattern?videoId=${mediaId}&pf=${platform}"

            val url = URL(request)
            val reader = BufferedReader(InputStreamReader(url.openStream()))

            val gson = Gson()
            val response = reader.use { gson.fromJson(it, PatternResponse::class.java) }
            Logger.info("get pattern request result = $response")
            // A missing response or data field gives an empty URL, which is reported through
            // onError.
            val patternURL = response?.data?.pattern ?: ""

            if (patternURL.isNotEmpty()) {
                val cacheDir = AppContext.context.externalCacheDir
                // The cache file name comes from a hash of the pattern URL, so each distinct URL
                // is downloaded once and later prepares reuse the file.
                val target = File(cacheDir, HashUtil.encryptMD5ToString(patternURL) + ".json").also {
                    if (!it.exists()) {
                        saveUrlToFile(patternURL, it)
                    }
                }
                loadPatternFile(target)
                // ready is set before onComplete, so a play call made inside onComplete is taken.
                ready.set(true)
                callback?.onComplete()
            } else {
                callback?.onError(if (response == null) "NetworkError" else response.message)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            callback?.onError(e.message)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            callback?.onError(e.message)
        }
    }

    private fun saveUrlToFile(
        patternUrl: String,
        file: File
    ) {
        val url = URL(patternUrl)
        val reader = BufferedReader(InputStreamReader(url.openStream()))

        // Written under a temporary name and renamed only once complete, so a download that
        // fails partway leaves no cache file behind.
        val part = File(file.path + ".part")
        val writer = BufferedWriter(FileWriter(part))
        try {
            var line: String? = reader.readLine()
            while (line != null) {
                writer.write(line)
                writer.newLine()
                line = reader.readLine()
            }
        } finally {
            reader.close()
            writer.close()
        }
        part.renameTo(file)
    }

    private fun loadPatternFile(file: File) {
        val reader = BufferedReader(InputStreamReader(FileInputStream(file)))
        val type = object : TypeToken<List<CommandData>>() {}.type
        val data: List<CommandData>? = reader.use { Gson().fromJson(it, type) }
        Logger.info("get pattern data = $data")
        parseCommands(data)
        Logger.info("parseCommands = $valueMap")
    }

    private fun parseCommands(data: List<CommandData>?) {
        // A null or empty list returns without touching valueMap or endTime.
        if (data?.isNotEmpty() != true) {
            return
        }

        valueMap.clear()
        for ((index, command) in data.withIndex()) {
            // Times are floored to 100 ms slots, e.g. 1234 becomes 1200.
            var currentTime = command.t / 100 * 100
            valueMap[currentTime] = command.v

            if (index == data.size - 1) { // the last one
                // Lookups at or beyond this slot return -1.
                endTime = currentTime
            } else {
                val nextTime = data[index + 1].t / 100 * 100
                val nextValue = data[index + 1].v
                // fill all valueMap point by point
                val total = (nextTime - currentTime) / 100
                // Slots between two commands are filled by linear interpolation: from value 0 at 0
                // ms to value 10 at 500 ms, total is 5 and gap is 2, so slots 100 to 400 get 2, 4,
                // 6 and 8.
                if (total > 1) {
                    val gap = (nextValue - command.v).toFloat() / total
                    for (i in 1 until total) {
                        currentTime += 100
                        valueMap[currentTime] = command.v + (gap * i).toInt()
                    }
                }
            }
        }
    }

    private fun buildValues(
        startTime: Long,
        intervals: Int
    ): List<Int> {
        // Precomputes the first 120 steps from startTime, which buffered toys receive when
        // playback starts.
        return (0 until 120).map { index ->
            getPatternValue(startTime, intervals, index)
        }.also {
            Logger.debug("insertPattern data size = ${it.size} ;vMap size = ${valueMap.size}")
        }
    }

    private fun getPatternValue(
        startTime: Long,
        intervals: Int,
        index: Int
    ): Int {
        // Step index maps to pattern time startTime + intervals × index, floored to its slot; e.g.
        // start 1250, step 150 and index 2 give 1550, slot 1500.
        val t = startTime + intervals * index
        val tp = t - t % 100

        if (tp >= endTime) {
            return -1
        }
        // A slot absent from valueMap also yields -1.
        val value = valueMap[tp] ?: -1
        Logger.debug("getPatternData by time = $tp, intervals = $intervals, index = $index, value = $value")
        return value
    }

    fun setup(
        toyIds: List<String>,
        pf: String
    ) {
        // Every public method returns silently when ToyTokenVerifier.verify fails.
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        this.platform = pf
        this.toyIds = toyIds
    }

    fun prepare(
        mediaId: String,
        callback: OnPrepareCallback?
    ) {
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        valueMap.clear()

        // Each call creates a new single-thread executor for the fetch, so the network work never
        // runs on the caller's thread; it is shut down so that its thread ends after the fetch.
        Executors.newSingleThreadExecutor().apply {
            execute {
                fetchPattern(mediaId, callback)
            }
            shutdown()
        }
    }

    fun play(
        currentTime: Long,
        totalTime: Long
    ) {
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        // Without a loaded pattern, play logs a message and starts no job.
        if (!ready.get()) {
            SdkLogger.log("Please play pattern after prepare pattern complete")
            return
        }

        // Cancels the previous loop before a new one starts.
        playJob?.cancel()
        stopped = false
        // period = 100 / rate when slowed down, else 100ms
        val period = if (rate < 1f) {
            (100 / rate).toLong()
        } else {
            100L
        }
        // intervals = rate * 100 when sped up, else 100ms
        val intervals = if (rate <= 1f) {
            100
        } else {
            (rate * 100).toInt()
        }

        // Together, period and intervals keep pattern time in step with media speed: rate 0.5
        // gives a 200 ms wait per 100 ms step, and rate 2 gives a 100 ms wait per 200 ms step.
        val values = buildValues(currentTime, intervals)
        SdkLogger.log("playPattern currentTime=$currentTime period=$period intervals=$intervals totalTime:$totalTime")
        playJob = CoroutineScope(Dispatchers.IO).launch {
            var index = 0
            try {
                // The loop has no end condition of its own; it runs until it is cancelled or
                // stopped is set.
                while (isActive) {
                    if (stopped) {
                        break
                    }
                    val value = getPatternValue(currentTime, intervals, index)
                    val control = ToyControlBuilder(true, false, false).setInterceptor { toy, _ ->
                        if (toy.hasSymbolBaOrBe()) {
                            // On the first tick, buffered toys receive the 120 precomputed values;
                            // every tick after that appends the value 120 steps ahead, keeping the
                            // buffer that far ahead of playback.
                            if (index == 0) {
                                DataPlayManager.getInstance().startPlay(toy.mac, values, false)
                            }
                            val current = getPatternValue(currentTime, intervals, 2 * 60 + index)
                            DataPlayManager.getInstance().addCommands(toy.mac, arrayListOf(current))
                            true
                        } else {
                            false
                        }
                    }
                    toyIds.forEach {
                        // Intensity is multiplied by 5 before sending.
                        ToyControlRouter.sendMotorCommand(it, value * 5, control)
                    }
                    index++
                    delay(period)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun setRate(rate: Float) {
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        this.rate = rate
    }

    fun seek(currentPosition: Long) {
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        position = alignTime(currentPosition)
    }

    fun stop() {
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        // Buffered toys have their stream stopped; any other toy, or one that can no longer be
        // found, is cleared directly.
        stopped = true
        playJob?.cancel()
        for (id in toyIds) {
            val toy = ToyManager4.findAvailableToy(id)
            if (toy != null && toy.hasSymbolBaOrBe()) {
                DataPlayManager.getInstance().stopPlay(id)
            } else {
                ToyControlRouter.clearDevice(id)
            }
        }
    }

    fun pause() {
        if (!ToyTokenVerifier.verify<E>()) {
            return
        }

        // Does the same as stop: valueMap and ready are kept, so play can start again at any time
        // without another prepare.
        stopped = true
        playJob?.cancel()
        for (id in toyIds) {
            val toy = ToyManager4.findAvailableToy(id)
            if (toy != null && toy.hasSymbolBaOrBe()) {
                DataPlayManager.getInstance().stopPlay(id)
            } else {
                ToyControlRouter.clearDevice(id)
            }
        }
    }
}
