/*
 * Holds the current DownloadSource entry in an atomic reference so that readers on any thread can
 * take snapshots of it.
 */
package com.component

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * 缓存当前数据源，并提供其快照
 */
internal object SnapshotCache {

    private val generation: AtomicLong = AtomicLong()
    private val cachedEntry: AtomicReference<Entry> = AtomicReference<Entry>()

    /**
     * Returns null while no entry is cached; otherwise it wraps only the data source and leaves
     * out the entry's generation.
     */
    fun takeSnapshot(): Snapshot? = cachedEntry.get()?.run {
        Snapshot(dataSource)
    }

    private data class Entry(
        private val generation: Long,
        val dataSource: DownloadSource
    )

    data class Snapshot(val dataSource: DownloadSource)
}
