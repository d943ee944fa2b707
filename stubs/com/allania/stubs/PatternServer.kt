/*
 * Stand-in for the SDK's pattern server: an HTTP server on 127.0.0.1 that serves the patterns it
 * is given. GET /coll-log/video-websites/get/pattern?videoId=<mediaId>&pf=<pf> answers in the
 * PatternResponse shape, its data.pattern being the URL of the pattern file on this server; that
 * file is the JSON list of {"t": ms, "v": level} that PatternPlayer parses into CommandData.
 * A mediaId/pf it was not given answers isResult false, code 404, message "no pattern", no data.
 * A pattern file can also be served as given text, or once be broken off halfway.
 * Each GET is recorded (path and query).
 */
package com.allania.stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PatternServer {
    /** Requests seen so far, as "path?query". */
    val requests = CopyOnWriteArrayList<String>()

    /** "mediaId pf" to the path of its pattern file. */
    private val descriptions = ConcurrentHashMap<String, String>()
    /** Path of a pattern file to its text. */
    private val files = ConcurrentHashMap<String, String>()
    /** Paths of pattern files whose next GET breaks off halfway. */
    private val cutShort = ConcurrentHashMap.newKeySet<String>()
    private val gson = Gson()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val query = exchange.requestURI.rawQuery
            requests += if (query == null) path else "$path?$query"
            val reply = if (path == "/coll-log/video-websites/get/pattern") {
                val params = query.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
                    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
                }
                val videoId = params["videoId"]
                val pf = params["pf"]
                val file = descriptions["$videoId $pf"]
                if (file == null) {
                    """{"isResult":false,"code":404,"message":"no pattern","data":null}"""
                } else {
                    gson.toJson(mapOf(
                        "isResult" to true, "code" to 0, "message" to "ok",
                        "data" to mapOf(
                            "id" to file.substringAfterLast("/").substringBefore("."), "videoId" to videoId,
                            "pattern" to base() + file, "pf" to pf, "status" to true
                        )
                    ))
                }
            } else {
                files[path]
            }
            val bytes = (reply ?: "").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            if (cutShort.remove(path)) {
                // Chunked, so the client sees the dropped connection as an error, not as the end.
                exchange.sendResponseHeaders(200, 0)
                exchange.responseBody.write(bytes, 0, bytes.size / 2)
                exchange.responseBody.flush()
                throw IOException("cut short")
            }
            // An unknown file is a plain 404, as a file host would answer.
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    /**
     * Serves [points] (pattern time in ms to level, sorted by time) as the pattern of [mediaId] for
     * platform [pf]. Each call gets a new file URL, since the SDK caches pattern files by URL.
     */
    fun addPattern(mediaId: String, pf: String, points: List<Pair<Long, Int>>) {
        addPatternFile(mediaId, pf, gson.toJson(points.map { mapOf("t" to it.first, "v" to it.second) }))
    }

    /** Serves [text] as it is as the pattern file of [mediaId] for platform [pf]. */
    fun addPatternFile(mediaId: String, pf: String, text: String) {
        val file = "/files/${files.size + 1}.json"
        files[file] = text
        descriptions["$mediaId $pf"] = file
    }

    /** The next GET of the pattern file of [mediaId] for [pf] sends half of it and drops the connection. */
    fun cutShortOnce(mediaId: String, pf: String) {
        cutShort += descriptions.getValue("$mediaId $pf")
    }

    /** Starts serving and returns the base address to give the SDK's setting allania.pattern.server. */
    fun start(): String {
        server.start()
        return base()
    }

    fun stop() = server.stop(0)

    private fun base(): String = "http://127.0.0.1:${server.address.port}"
}
