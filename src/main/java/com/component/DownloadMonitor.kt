/*
 * Holds the observer, if one is set, that PackageDownloader tells when an artifact download
 * starts; current() returns null while none is set.
 */
package com.component

import java.util.concurrent.atomic.AtomicReference

internal object DownloadMonitor {
    private val monitor = AtomicReference<Monitor?>()

    fun current(): Monitor? = monitor.get()

    fun interface Monitor {
        fun onDownloadStart()
    }
}
