/*
 * Downloads a URL to a local file on a shared executor and reports progress and the final outcome
 * through a DownloadListener. download only queues the work and returns at once. downloadTask
 * sends a GET with 10-second timeouts, stops on any status other than 200, then streams the body
 * into the file in 4096-byte chunks. Each path ends with an onFinished call, and the finally block
 * closes whatever streams and connection were opened.
 */
package com.component

import java.io.BufferedInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal object FileDownloader {
    fun download(
        fileUrl: String,
        filePath: String,
        listener: DownloadListener,
    ) {
        // Listener callbacks run on the executor thread, not on the caller's thread.
        ExecutorHolder.getExecutor().execute {
            downloadTask(fileUrl, listener, filePath)
        }
    }

    private fun downloadTask(
        fileUrl: String,
        listener: DownloadListener,
        filePath: String,
    ) {
        var stream: BufferedInputStream? = null
        var file: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val url = URL(fileUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.apply {
                connectTimeout = 10_000
                readTimeout = 10_000
                requestMethod = "GET"
                doInput = true
                connect()
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                listener.onFinished(false, "Server returned HTTP ${connection.responseCode}")
                return
            }

            // contentLength is -1 when the server sends no length, and the check below then skips
            // progress reporting.
            val length = connection.contentLength

            stream = BufferedInputStream(connection.inputStream)
            file = FileOutputStream(filePath)

            val data = ByteArray(4096)
            var total = 0
            var count: Int

            while (stream.read(data).also { count = it } != -1) {
                total += count

                if (length > 0) {
                    // Integer percentage of bytes read so far, e.g. 2048 of 8192 bytes gives 25.
                    val progress = (total * 100L / length).toInt()
                    listener.onProgress(length, progress)

                    Logger.debug("Progress: $progress%")
                }

                file.write(data, 0, count)
            }

            // With an unknown length of -1, any total, even zero, counts as complete.
            if (total >= length) {
                listener.onFinished(true, null)
            } else {
                listener.onFinished(false, "file length is not enough")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(e.message)
            listener.onFinished(false, e.message)
        } finally {
            try {
                file?.close()
                stream?.close()
            } catch (ignored: IOException) {
            }
            connection?.disconnect()
        }
    }
}
