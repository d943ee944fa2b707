/*
 * Subscribes to one request's raw reply, parses it with Gson into the callback's type and hands it
 * on; a failed request or an unreadable body reaches the callback as an HttpError.
 */
package com.component.dxhttp.disposable

import com.component.HttpError
import com.component.JsonUtils
import com.component.Logger
import com.component.dxhttp.callback.ResponseCallback
import io.reactivex.subscribers.DisposableSubscriber
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.HttpException

class NetAllSubscriber<T>(
    private val url: String,
    private val type: Type,
    private val callback: ResponseCallback<T>
) : DisposableSubscriber<ResponseBody>() {

    override fun onNext(body: ResponseBody) {
        val parsed = try {
            JsonUtils.fromJson<T>(body.string(), type)
        } catch (e: Exception) {
            callback.onError(HttpError(null, e.message))
            return
        }
        callback.onSuccess(parsed)
    }

    override fun onError(t: Throwable) {
        Logger.log("request $url failed: ${t.message}")
        callback.onError(HttpError((t as? HttpException)?.code()?.toString(), t.message))
    }

    override fun onComplete() {}
}
