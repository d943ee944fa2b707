/*
 * Sends JSON POST requests with OkHttp. createRequest starts a request, setUrl gives its full URL,
 * useMainThread chooses whether the callback runs on the main thread or on OkHttp's thread, and
 * executePostJson sends the body as JSON (Gson) and hands the reply, parsed as the callback's type,
 * or the failure message to the callback.
 */
package com.component.dxhttp2

import android.os.Handler
import android.os.Looper
import com.component.ResultWrapper
import com.component.dxhttp2.core.callback.DXHttpResponseCallback
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

object DXHttp2Api {
    private val client = OkHttpClient()
    private val gson = Gson()
    private val jsonType = MediaType.parse("application/json;charset=UTF-8")

    fun createRequest(): Request = Request()

    class Request internal constructor() {
        private var url: String = ""
        private var mainThread = true

        fun setUrl(url: String): Request = apply { this.url = url }

        fun useMainThread(useMainThread: Boolean): Request = apply { mainThread = useMainThread }

        /**
         * A reply other than HTTP 2xx, a body that is not valid JSON for the callback's type, or a
         * connection error all arrive as ResultWrapper.Failure.
         */
        fun <T> executePostJson(body: Any, callback: DXHttpResponseCallback<T>) {
            val request = try {
                okhttp3.Request.Builder()
                    .url(url)
                    .post(RequestBody.create(jsonType, gson.toJson(body)))
                    .build()
            } catch (e: IllegalArgumentException) {
                deliver(callback, ResultWrapper.Failure(e.message ?: "Invalid url: $url"))
                return
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    deliver(callback, ResultWrapper.Failure(e.message ?: e.toString()))
                }

                override fun onResponse(call: Call, response: Response) {
                    val result: ResultWrapper<T> = response.use {
                        if (!it.isSuccessful) {
                            ResultWrapper.Failure("HTTP ${it.code()}")
                        } else {
                            runCatching { gson.fromJson<T>(it.body()?.string(), callback.responseType) }
                                .getOrNull()
                                ?.let { parsed -> ResultWrapper.Success(parsed) }
                                ?: ResultWrapper.Failure("Malformed response")
                        }
                    }
                    deliver(callback, result)
                }
            })
        }

        private fun <T> deliver(callback: DXHttpResponseCallback<T>, result: ResultWrapper<T>) {
            if (mainThread) {
                Handler(Looper.getMainLooper()).post { callback.handleResult(result) }
            } else {
                callback.handleResult(result)
            }
        }
    }
}
