/*
 * Runs repeating background work for the toy layer: a Task is scheduled on one daemon thread and
 * runs every interval ms, first after one interval (DeviceStatusPoller polls connected toys this
 * way). Scheduling the same Task again replaces its earlier schedule.
 */
package com.component

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object RepeatingTasks {

    fun interface Task {
        fun run()
    }

    object Scheduler {
        private val executor = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "toy-device-scheduler").apply { isDaemon = true }
        }
        private val scheduled = ConcurrentHashMap<Task, ScheduledFuture<*>>()

        fun schedule(task: Task, interval: Long) {
            val future = executor.scheduleWithFixedDelay(
                { task.run() }, interval, interval, TimeUnit.MILLISECONDS
            )
            scheduled.put(task, future)?.cancel(false)
        }
    }
}
