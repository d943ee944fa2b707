/*
 * Holds the Retrofit API that ApiClient sends through; nothing is sent while it is unset.
 */
package com.component

import okhttp3.RequestBody

class ApiService {
    var httpApi: HttpApi? = null

    fun postJson(url: String, body: RequestBody, headers: HashMap<String, String>) = httpApi?.postJson(url, body, headers)
}
