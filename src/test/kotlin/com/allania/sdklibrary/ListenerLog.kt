/*
 * Test support for the listener tests: one of each app listener, registered through
 * Allania.addListener, each writing what it hears as "kind values".
 */
package com.allania.sdklibrary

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
import com.allania.sdklibrary.callBack.OnSendCommandErrorListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers fourteen listeners under one toy id when it is built and records each callback as a
 * text line, so a test can compare what one query produced with a plain list of strings.
 */
@Suppress("DEPRECATION")
class ListenerLog(sdk: Allania, toyId: String) {
    /**
     * A copy-on-write list, since callbacks may append from another thread while after clears or
     * reads it.
     */
    private val heard = CopyOnWriteArrayList<String>()

    init {
        // Every entry is added under the same toyId, while the move, success and error listeners
        // take no toy argument, so they record whatever reaches them.
        listOf(
            OnCallBackBatteryListener { _, level -> heard += "battery $level" },
            OnCallBackBatteryV2Listener { _, level, charging -> heard += "batteryV2 $level $charging" },
            OnCallBackDeviceTypListener { _, toy -> heard += "type ${toy.deviceType}" },
            OnCallBackDeviceInfoListener { _, info -> heard += "info $info" },
            OnCallBackLightStatusListener { _, status -> heard += "light $status" },
            OnCallBackAidLightStatusListener { _, status -> heard += "aidLight $status" },
            OnLightColorListener { _, colour -> heard += "colour $colour" },
            OnCallBackGetAutoSwitchListener { _, first, second -> heard += "autoSwitch $first $second" },
            OnCallBackMoveListener { data -> heard += "move $data" },
            OnCommandSuccessListener { message -> heard += "success $message" },
            OnCommandErrorListener { message -> heard += "error $message" },
            OnSendCommandErrorListener { _, error -> heard += "sendError ${error.code}" },
            object : OnCallBackMission2Listener {
                // Each override records its arguments in the same kind-and-values form, so one
                // reply that triggers several methods yields several lines.
                override fun getTouchMode(mode: Int) { heard += "touchMode $mode" }
                override fun getTouchLevel(level: Int) { heard += "touchLevel $level" }
                override fun getTouchValue(first: Int, second: Int, third: Int) { heard += "touchValue $first $second $third" }
                override fun touchModeFeedback(feedback: List<*>) { heard += "touchFeedback $feedback" }
            },
            object : OnCallBackSolaceProListener {
                override fun getSite(site: Int, value: Int) { heard += "site $site $value" }
                override fun touchModeFeedback(feedback: List<*>) { heard += "siteFeedback $feedback" }
            }
        ).forEach { sdk.addListener(toyId, it) }
    }

    /** What the listeners hear after [query]: until the first report and 200 ms more, or [millis]. */
    fun after(millis: Long = 2_000, query: () -> Unit): List<String> {
        // Clearing first drops lines left from earlier queries, so the result reflects this query.
        heard.clear()
        query()
        // Waits until the first line arrives or millis pass, then 200 ms more so a second listener
        // fed by the same reply, such as batteryV2 after battery, is caught too.
        runFor(millis) { heard.isNotEmpty() }
        runFor(200)
        // Returns a snapshot, so later callbacks do not change the list the caller compares.
        return heard.toList()
    }
}
