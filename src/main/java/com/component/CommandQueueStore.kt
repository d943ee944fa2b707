/*
 * The per-mac queues of BleCommand that BleCommandFlusher drains.
 */
package com.component

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

object CommandQueueStore {
    val commandQueues = ConcurrentHashMap<String, ConcurrentLinkedQueue<BleCommand>>()
}
