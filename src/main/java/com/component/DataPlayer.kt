/*
 * Streams one toy's pattern values to the toy as AA pattern writes (PatternCommands): the first
 * batch starts the toy's pattern (write with clear and run), later values are appended (write
 * only) in batches of the queue's controlSpeed as they arrive. Each value becomes an
 * AAPatternItemBean at its running slot index; a value below 0 (past the pattern's end) is sent
 * as 0. stop tells the toy to stop the pattern; release drops the values still queued.
 */
package com.component

import com.component.dxtoy.business.longc.aapattern.bean.AAPatternItemBean

class DataPlayer(private val queue: CommandQueue, private val mac: String) {
    private var index = 0
    private var started = false
    private var stopped = false

    fun commandQueue(): CommandQueue = queue

    fun start() {
        queue.setListener { flush() }
        flush()
    }

    @Synchronized
    private fun flush() {
        if (stopped) return
        while (queue.size() >= queue.controlSpeed || (!started && queue.size() > 0)) {
            val items = queue.poll(queue.controlSpeed).map { AAPatternItemBean(index++, maxOf(it, 0)) }
            if (!started) {
                started = true
                PatternCommands.writeClearPattern(mac, items, queue.isRange100)
            } else {
                PatternCommands.writeJustPattern(mac, items, queue.isRange100)
            }
        }
    }

    @Synchronized
    fun stop() {
        stopped = true
        queue.setListener(null)
        PatternCommands.stopPattern(mac)
    }

    fun release() {
        queue.setListener(null)
        queue.clear()
    }
}
