/*
 * Builds a Retrofit API for one domain; subclasses add their interceptors and factories in the two
 * configure hooks.
 */
package com.component

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class HttpConfig {
    open fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    open fun configureRetrofit(retrofitBuilder: Retrofit.Builder): Retrofit.Builder = retrofitBuilder

    fun <T> create(clazz: Class<T>, domain: String): T {
        val client = configureOkHttp(OkHttpClient.Builder()).build()
        return configureRetrofit(Retrofit.Builder().baseUrl(domain).client(client)).build().create(clazz)
    }
}
