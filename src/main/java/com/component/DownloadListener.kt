/*
 * Callback pair reporting transfer progress and a final success or error outcome.
 */
package com.component

interface DownloadListener {
    /**
     * 传输进度
     */
    fun onProgress(fileLength: Int, progress: Int)

    /**
     * 传输完成
     */
    fun onFinished(isSuccess: Boolean, errMsg: String?)
}
