/*
 * Tests two parts of the command path: that a CommandChannel hands commands to its handler in send
 * order, and that valueRangeTo maps an input range linearly onto an output range starting at its
 * minimum.
 */
package com.component

import com.component.dxtoyctlbase.DXVibrateValueTaker
import org.junit.Assert.assertEquals
import org.junit.Test

class CommandQueueTest {

    @Test
    fun channelHandsOnCommandsInTheOrderSent() {
        val handled = java.util.Collections.synchronizedList(mutableListOf<Int>())
        val channel = CommandManager.CommandChannel { handled += (it as ToyCommand).values[0] }
        // One thread sends 0..999 quickly; the channel may drop the oldest, but must not reorder.
        for (i in 0 until 1000) channel.send(VibrateCommand("C4:A5:DF:0D:1E:42", i))
        val end = System.currentTimeMillis() + 5_000
        // Polls every 10 ms for up to 5 s until the last command, 999, has been handled.
        while (handled.lastOrNull() != 999 && System.currentTimeMillis() < end) Thread.sleep(10)
        val seen = synchronized(handled) { handled.toList() }
        assertEquals(999, seen.last())
        // zipWithNext pairs neighbours, so a run such as [3, 5, 4] yields the failing pair (5, 4).
        assertEquals(emptyList<Pair<Int, Int>>(), seen.zipWithNext().filter { it.first > it.second })
    }

    @Test
    fun valueRangeToStartsAtTheInputMinimum() {
        // Input 10..20 onto output 0..100: the minimum gives 0, the middle 50, the top 100.
        assertEquals(0, DXVibrateValueTaker.ROUND.valueRangeTo(10, 10, 20, 0, 100))
        assertEquals(50, DXVibrateValueTaker.ROUND.valueRangeTo(15, 10, 20, 0, 100))
        assertEquals(100, DXVibrateValueTaker.ROUND.valueRangeTo(20, 10, 20, 0, 100))
    }
}
