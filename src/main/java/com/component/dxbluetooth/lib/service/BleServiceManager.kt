/*
 * Binds BleService and gives callers a MarkerInterface on the main thread. bindBleService answers
 * at once when boundService is already set. While a bind latch exists, it returns without calling
 * back. Otherwise it starts a background task that launches bindServiceSync on another background
 * task and at once posts BundleKeys to the callback. bindServiceSync waits up to five seconds on
 * bindLatch, which the connection releases after attaching the service to BundleKeys.
 */
package com.component.dxbluetooth.lib.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.component.AppContext
import com.component.BleLogger
import com.component.BundleKeys
import com.component.ExecutorHolder
import com.component.MarkerInterface
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object BleServiceManager {
    /**
     * Non-null only while bindServiceSync is waiting; while it is set, bindBleService skips new
     * requests.
     */
    private var bindLatch: CountDownLatch? = null

    // Starts binding in the background and hands out BundleKeys without waiting for the connection.
    private fun getOrStartBinding(): MarkerInterface? {
        ExecutorHolder.runInBackground {
            bindServiceSync()
        }
        boundService = BundleKeys
        return boundService
    }
    private fun onBindFinished() {
        releaseBindLatch()
    }

    private fun awaitBinding() {
        try {
            val latch = bindLatch
            // The result of the timed await is ignored, so after five seconds without a connection
            // the wait simply ends.
            latch?.await(5, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun releaseBindLatch() {
        // Counting down wakes the waiting bindServiceSync. Clearing the field at once makes a
        // second call do nothing.
        bindLatch?.apply {
            countDown()
            bindLatch = null
        }
    }
    @Volatile
    var boundService: MarkerInterface? = null

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            boundService = BundleKeys
            try {
                val localBinder = binder as BleService.LocalBinder
                BundleKeys.attach(localBinder.getService())
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
            onBindFinished()
        }

        override fun onServiceDisconnected(classname: ComponentName) {
            boundService = null
        }
    }
    @Synchronized
    fun bindBleService(callback: (MarkerInterface) -> Unit) {
        val service = boundService
        if (service != null) {
            BleLogger.instance.logDebug("bindBleService__ready bind service")
            callback(service)
            return
        }

        val latch = bindLatch
        if (latch != null) {
            BleLogger.instance.logDebug("bindBleService___binding service: $latch")
            return
        }

        BleLogger.instance.logDebug("bindBleService___start binding service")
        ExecutorHolder.runInBackground { notifyWhenBound(callback) }
    }
    private fun notifyWhenBound(callback: (MarkerInterface) -> Unit) {
        val binding = getOrStartBinding()
        binding?.let { ExecutorHolder.runOnMainThread { callback(it) } }
    }
    private fun bindServiceSync() {
        bindLatch = CountDownLatch(1)

        val bindIntent = Intent(AppContext.context, BleService::class.java)
        val binding = AppContext.context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)

        // If bindService returns false, boundService is still set to BundleKeys and the latch is
        // released without any wait.
        if (binding) {
            awaitBinding()
        } else {
            boundService = BundleKeys
            onBindFinished()
        }
        bindLatch = null

        BleLogger.instance.logDebug("bindServiceSync___bind end: $boundService")
    }
}
