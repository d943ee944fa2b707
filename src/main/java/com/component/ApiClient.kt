/*
 * Sends JSON POST requests through a lazily built ApiService and hands results to a
 * ResponseCallback. setGlobalDomain must run before the first request, because the lazy block
 * reads the domain only once. Each post serializes the bean, applies headers, runs on the IO
 * scheduler and subscribes a NetAllSubscriber that parses using the callback's generic type.
 */
package com.component

import com.component.dxhttp.callback.ResponseCallback
import com.component.dxhttp.disposable.NetAllSubscriber
import io.reactivex.FlowableTransformer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Entry point of the component's HTTP layer.
 *
 * Configure the shared backend domain before using any API that performs
 * network requests.
 */
object ApiClient {
    private var globalDomain: String? = null
    private val service = lazy {
        val service = ApiService()
        val domain = globalDomain
        // With no domain set, this only logs, and httpApi stays unassigned for this object's
        // lifetime because the lazy block never reruns.
        if (domain != null) {
            service.httpApi = HttpClientConfig.instance.create(HttpApi::class.java, domain)
        } else {
            Logger.log("Please setGlobalDomain at firstly, before any methods be used ")
        }
        service
    }

    @JvmStatic
    fun setGlobalDomain(globalDomain: String) {
        ApiClient.globalDomain = globalDomain
    }

    @JvmStatic
    fun setErrorHandler(errorHandler: ExitListener) {
        HttpClientConfig.instance.errorHandler = errorHandler
    }

    @JvmStatic
    fun <T : Any?> post(
        url: String,
        bean: Any,
        headerMap: HashMap<String, String>?,
        callback: ResponseCallback<T>,
    ): Disposable? {
        // Returns null without sending anything when the callback's generic type cannot be
        // resolved.
        val type = TypeUtils.getGenericType(callback.javaClass) ?: return null

        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            JsonUtils.toJson(bean),
        )
        // A null headerMap becomes an empty map, and the result is null when postJson returns
        // null.
        return service.value.postJson(url, body, headerMap ?: hashMapOf())
            ?.compose(compose())
            ?.subscribeWith(NetAllSubscriber(url, type, callback))
    }

    private fun <T> compose(): FlowableTransformer<T, T> = applySchedulers(Schedulers.io())

    private fun <T> applySchedulers(scheduler: Scheduler): FlowableTransformer<T, T> =
        FlowableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(scheduler)
        }
}
