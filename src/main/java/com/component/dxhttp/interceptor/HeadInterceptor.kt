/*
 * Adds the headers every request carries: it asks for a JSON reply.
 */
package com.component.dxhttp.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
