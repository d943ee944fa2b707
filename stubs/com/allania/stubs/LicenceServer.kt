/*
 * Stand-in for the SDK's licence server: an HTTP server on 127.0.0.1 that refuses every token.
 * Each POST is recorded (path and JSON body) and answered in the BaseResponse shape the SDK reads,
 * with result false, code 501 and no data, so no token ever passes.
 */
package com.allania.stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class LicenceServer {
    /** Requests seen so far, as "path body". */
    val requests = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests += "${exchange.requestURI.path} $body"
            val reply = """{"result":false,"message":"token refused","code":501,"data":null}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
    }

    /** Starts serving and returns the base address to give the SDK's server setting. */
    fun start(): String {
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    fun stop() = server.stop(0)
}
