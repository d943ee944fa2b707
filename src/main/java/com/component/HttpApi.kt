/*
 * Retrofit interface that posts a JSON body to a full URL given on each call, with optional extra
 * headers. The JSON Content-Type header is fixed on every request, and the reply arrives as a
 * Flowable of the raw body.
 */
package com.component

import io.reactivex.Flowable
import java.util.HashMap
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface HttpApi {
    @POST
    @Headers("Content-Type:application/json; charset=utf-8")
    fun postJson(
        @Url url: String,
        @Body requestBody: RequestBody,
        @HeaderMap headerMap: HashMap<String, String>?
    ): Flowable<ResponseBody>?
}
