/*
 * Supplies the OkHttp and Retrofit setup for the HTTP layer through one lazily created instance.
 * configureOkHttp adds interceptors in a fixed order: base headers, the unified response
 * interceptor, any extra interceptors from the list, the logger when enabled in debug builds, and
 * the timeout interceptor last. configureRetrofit adds a converter factory built from a default
 * Gson, plus the RxJava2 call adapter.
 */
package com.component

import com.component.dxhttp.interceptor.HeadInterceptor
import com.component.dxhttp.interceptor.ResponseInterceptor
import com.component.dxhttp.interceptor.TimeoutInterceptor
import com.component.dxhttp.interceptor.logger.LogInterceptor
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HttpClientConfig : HttpConfig() {

    /**
     * Added in list order, between the response interceptor and the log interceptor.
     */
    private val interceptors = ArrayList<Interceptor>()

    var errorHandler: ExitListener? = null

    /**
     * 日志开关，默认打开
     */
    private var logEnabled: Boolean = true

    override fun configureOkHttp(builder: OkHttpClient.Builder): OkHttpClient.Builder {

        //基本请求头
        builder.addInterceptor(HeadInterceptor())
        //统一响应拦截器
        builder.addInterceptor(ResponseInterceptor())

        interceptors.forEach {
            builder.addInterceptor(it)
        }

        // Logging needs both a debug build and logEnabled; otherwise no log interceptor is added.
        if (DebugConfig.isDebug() && logEnabled) {
            builder.addInterceptor(LogInterceptor())
        }
        //动态修改请求中的超时时间
        builder.addInterceptor(TimeoutInterceptor())

        return builder
    }

    override fun configureRetrofit(retrofitBuilder: Retrofit.Builder): Retrofit.Builder {
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return retrofitBuilder
    }

    companion object {
        /**
         * A SYNCHRONIZED lazy creates a single instance even when several threads access it first.
         */
        val instance: HttpClientConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HttpClientConfig()
        }
    }
}
