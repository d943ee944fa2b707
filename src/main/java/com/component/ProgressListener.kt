/*
 * Receives start, progress, finish and disconnect callbacks for a long-running operation.
 */
package com.component

interface ProgressListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFinish()
    fun onDisconnect(disconnected: Boolean)
}
