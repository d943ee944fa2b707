/*
 * The unified response step: a reply that is not a 2xx status is logged with its code before it
 * goes on to the caller, which reports it as an error.
 */
package com.component.dxhttp.interceptor

import com.component.Logger
import okhttp3.Interceptor
import okhttp3.Response

class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) Logger.warn("HTTP ${response.code()} for ${chain.request().url()}")
        return response
    }
}
