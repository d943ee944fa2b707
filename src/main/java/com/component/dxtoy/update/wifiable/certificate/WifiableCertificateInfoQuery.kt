/*
 * Sends a certificate query command to a device and delivers the parsed reply, an error or a
 * timeout failure to callers. Concurrent queries for the same mac share one pending entry, so only
 * the first query sends the command and every callback gets the same result. Replies arrive
 * through the event bus and are filtered and parsed. completeQuery then removes the entry under
 * the lock, cancels its timeout and runs the callbacks outside the lock. Whichever of reply or
 * timeout comes first wins, and the other finds no entry and does nothing.
 */
package com.component.dxtoy.update.wifiable.certificate

import com.component.CommandEvent
import com.component.RawCommandSender
import com.component.FailureReason
import com.component.dxtoy.utils.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * 后台查询并合并 WiFi 证书版本。
 */
object WifiableCertificateInfoQuery {
    private const val QUERY_COMMAND = "GetCertInfo:https;"
    private const val QUERY_TIMEOUT_SECONDS = 5L
    private const val ERROR_RESPONSE = "ER;"
    private val VALID_RESPONSE_PREFIXES = listOf("D:", "F:", "B:")
    /**
     * A single thread that only fires timeouts.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private val lock = Any()
    /**
     * Keyed by mac. An entry lives from the first query until its result or timeout, and every
     * access holds lock.
     */
    private val pending = mutableMapOf<String, PendingQuery>()

    init {
        EventUtils.register(this)
    }

    private class CertificateQueryException :
        Exception(FailureReason.CertificateQueryFailure.reason)

    /**
     * 查询指定设备证书版本
     */
    internal fun query(mac: String, callback: (Result<WifiableCertificateInfo>) -> Unit) {
        val shouldRequest = synchronized(lock) {
            val existing = pending[mac]
            if (existing != null) {
                existing.callbacks += callback
                false
            } else {
                val query = PendingQuery(callbacks = mutableListOf(callback))
                pending[mac] = query
                // The timeout is attached while the lock is still held, so completeQuery cannot
                // remove the entry before its timeout exists to cancel.
                query.timeout = scheduler.schedule(
                    {
                        completeQuery(
                            mac,
                            Result.failure(CertificateQueryException())
                        )
                    },
                    QUERY_TIMEOUT_SECONDS,
                    TimeUnit.SECONDS
                )
                true
            }
        }

        if (shouldRequest) {
            RawCommandSender().sendCommand(mac, QUERY_COMMAND)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onCommandResponse(event: CommandEvent) {
        synchronized(lock) {
            // This is only an early exit. completeQuery repeats the lookup atomically, so a
            // timeout that races in between is harmless.
            if (pending.containsKey(event.mac).not()) return
        }

        if (event.response == ERROR_RESPONSE) {
            completeQuery(event.mac, Result.failure(CertificateQueryException()))
            return
        }

        // Other replies for the same mac are ignored, and the query keeps waiting for its own
        // reply or the timeout.
        if (VALID_RESPONSE_PREFIXES.any { prefix -> event.response.startsWith(prefix) }.not()) {
            return
        }

        when (val parsed = WifiableCertificateInfoParser.parse(event.response)) {
            is WifiableCertificateInfoParseResult.Success ->
                completeQuery(event.mac, Result.success(parsed.info))
            is WifiableCertificateInfoParseResult.Failure ->
                completeQuery(event.mac, Result.failure(CertificateQueryException()))
        }
    }

    private fun completeQuery(mac: String, result: Result<WifiableCertificateInfo>) {
        val callbacks = synchronized(lock) {
            val query = pending.remove(mac) ?: return@synchronized emptyList()
            query.timeout?.cancel(false)
            query.callbacks
        }
        callbacks.forEach { callback -> callback(result) }
    }

    private data class PendingQuery(
        val callbacks: MutableList<(Result<WifiableCertificateInfo>) -> Unit>,
        var timeout: ScheduledFuture<*>? = null
    )
}
