/*
 * Serves a 10,000-byte body from a local HttpServer and downloads it with FileDownloader, checking
 * for one success callback, a byte-for-byte copy on disk, progress ending at 100 and a single GET
 * request.
 */
package com.component

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FileDownloaderTest {

    @Test
    fun fileIsFetchedOnceAndWrittenWhole() {
        // Bytes cycle through 0..250, so a misplaced or repeated chunk changes the content and is
        // caught by the array compare.
        val body = ByteArray(10_000) { (it % 251).toByte() }
        val requests = CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                requests += "${exchange.requestMethod} ${exchange.requestURI.path}"
                // The exact content length is sent, so the client knows the total size for its
                // progress.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val target = File.createTempFile("download", ".bin")
        val finished = CopyOnWriteArrayList<Boolean>()
        val percents = CopyOnWriteArrayList<Int>()
        val done = CountDownLatch(1)
        FileDownloader.download("http://127.0.0.1:${server.address.port}/file.bin", target.path, object : DownloadListener {
            override fun onProgress(fileLength: Int, progress: Int) { percents += progress }
            override fun onFinished(isSuccess: Boolean, errMsg: String?) { finished += isSuccess; done.countDown() }
        })
        // Waits at most 10 s for onFinished; if it never comes, the asserts below fail rather than
        // hang.
        done.await(10, TimeUnit.SECONDS)
        server.stop(0)

        assertEquals(listOf(true), finished)
        assertArrayEquals(body, target.readBytes())
        assertEquals(100, percents.last())
        assertEquals(listOf("GET /file.bin"), requests)
        target.delete()
    }
}
