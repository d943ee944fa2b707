/*
 * Logs each request's method and URL and the status that came back.
 */
package com.component.dxhttp.interceptor.logger

import com.component.Logger
import okhttp3.Interceptor
import okhttp3.Response

class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Logger.debug("--> ${request.method()} ${request.url()}")
        val response = chain.proceed(request)
        Logger.debug("<-- ${response.code()} ${request.url()}")
        return response
    }
}
