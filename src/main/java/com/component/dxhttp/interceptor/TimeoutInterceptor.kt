/*
 * Lets each request set its own connect, read and write timeouts through headers, in milliseconds,
 * before the chain proceeds; a missing header falls back to 30000.
 */
package com.component.dxhttp.interceptor

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val connectTimeout =
            request.header(CONNECT_TIMEOUT) ?: TIME_OUT
        val readTimeout = request.header(READ_TIMEOUT) ?: TIME_OUT
        val writeTimeout =
            request.header(WRITE_TIMEOUT) ?: TIME_OUT

        // Integer.parseInt throws NumberFormatException on a non-numeric header value; for
        // example, read_timeout: 5000 gives a five-second read timeout.
        return chain
            .withConnectTimeout(
                Integer.parseInt(connectTimeout),
                TimeUnit.MILLISECONDS
            )
            .withReadTimeout(
                Integer.parseInt(readTimeout),
                TimeUnit.MILLISECONDS
            )
            .withWriteTimeout(
                Integer.parseInt(writeTimeout),
                TimeUnit.MILLISECONDS
            )
            .proceed(request)
    }

    companion object {
        /**
         * Kept as a String so it can stand in for a missing header before parsing.
         */
        const val TIME_OUT = "30000"
        const val CONNECT_TIMEOUT = "connect_timeout"
        const val READ_TIMEOUT = "read_timeout"
        const val WRITE_TIMEOUT = "write_timeout"
    }
}
