/*
 * The value stream of one DataPlayer: pattern values (one per 100 ms slot, 0..20, or 0..100 with
 * isRange100; -1 past the pattern's end) wait here in order. controlSpeed is how many of them go
 * into one AA pattern write. The listener (the DataPlayer) is told after each enqueue.
 */
package com.component

import java.util.LinkedList

class CommandQueue(val controlSpeed: Int, val isRange100: Boolean) {
    private val values = LinkedList<Int>()

    @Volatile
    private var listener: (() -> Unit)? = null

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    fun enqueue(list: List<Int>) {
        synchronized(values) { values.addAll(list) }
        listener?.invoke()
    }

    fun size(): Int = synchronized(values) { values.size }

    /** Removes and returns up to count values from the head. */
    fun poll(count: Int): List<Int> = synchronized(values) {
        val out = ArrayList<Int>()
        while (out.size < count && values.isNotEmpty()) out.add(values.removeFirst())
        out
    }

    fun clear() {
        synchronized(values) { values.clear() }
    }
}
