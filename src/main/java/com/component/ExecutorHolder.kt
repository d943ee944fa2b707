/*
 * Shared threads of the SDK: a cached pool for background work, a scheduler for delayed background
 * work, and the main-thread Handler for UI-side and delayed main-thread work. DelayedTaskRunner is
 * the same holder under the name some callers use.
 */
package com.component

import android.os.Handler
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

typealias DelayedTaskRunner = ExecutorHolder

object ExecutorHolder {

    @get:JvmName("executor")
    val executor: ExecutorService = Executors.newCachedThreadPool()

    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun getExecutor(): ExecutorService = executor

    fun getHandler(): Handler = BluetoothHelper.mainHandler

    fun execute(task: Runnable) = executor.execute(task)

    fun runInBackground(task: Runnable) = executor.execute(task)

    fun runOnMainThread(task: Runnable) {
        getHandler().post(task)
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        getHandler().postDelayed(task, delayMillis)
    }

    /**
     * Runs the task on the scheduler thread after delayMillis.
     */
    fun schedule(task: Runnable, delayMillis: Long) {
        scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS)
    }
}
