/*
 * Runs runTask again and again on a coroutine in the given scope, waiting getIntervalMillis before
 * each run, until stop cancels the job.
 */
package com.component

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class PeriodicTask(private val scope: CoroutineScope) {
    private var job: Job? = null

    abstract fun runTask()

    abstract fun getIntervalMillis(): Long

    fun start() {
        // A running job is kept, while a cancelled or finished job lets start launch a fresh loop.
        if (job?.isActive == true) return

        stop()

        job = scope.launch {
            while (isActive) {
                // The interval is read again on every cycle, so the first run comes one full
                // interval after start.
                delay(getIntervalMillis())
                try {
                    runTask()
                } catch (e: Exception) {
                    // An exception from one run is printed, and the loop carries on.
                    e.printStackTrace()
                }
            }
        }
    }

    fun stop() {
        job?.cancel()
    }
}
