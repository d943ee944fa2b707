/*
 * Resolves a persistent device id and a session id, caching each in memory and in KeyValueStore
 * under keys that KeyResolver resolves once, on first use. loadDeviceId checks memory first, then
 * storage, and only then generates an id through requestDeviceId and deliverId. It saves that id
 * only when isIdUsable accepts it. fetchDeviceId turns this callback flow into a return value,
 * which works because the generation path shown calls back synchronously. Public entry points lock
 * the companion object, and nested calls such as fetchSessionId from deliverId re-enter the same
 * lock.
 */
package com.component

import android.text.TextUtils

class DeviceIdStore {

    companion object {
        private var deviceId: String? = ""

        private var sessionId: String? = ""

        /**
         * Counts down for each id with the "rvtlar" prefix; such ids are accepted only once it
         * reaches zero.
         */
        private var retryCount: Int = 5

        private val deviceIdLazy = lazy {
            KeyResolver.resolve("c3BfaHl0dG9fZGV2aWNlX2lk") ?: ""
        }
        private val sessionIdLazy = lazy {
            KeyResolver.resolve("c3BfaHl0dG9fc2Vzc2lvbl9pZA") ?: ""
        }

        private fun getLazyDeviceId(): String {
            return deviceIdLazy.value
        }

        private fun getLazySessionId(): String {
            return sessionIdLazy.value
        }


        @Synchronized
        private fun isIdUsable(deviceId: String): Boolean {
            return when {
                TextUtils.isEmpty(deviceId) -> false
                deviceId.startsWith("rvtlar") -> {
                    // Starting at 5, the first four prefixed ids bring it to 4, 3, 2 and 1 and are
                    // rejected; the fifth reaches 0 and is accepted.
                    retryCount--
                    retryCount <= 0
                }

                else -> true
            }
        }

        @JvmStatic
        @Synchronized
        fun fetchDeviceId(): String {
            var result: String? = deviceId
            loadDeviceId(object : IdCallback {
                override fun onIdReceived(id: String) {
                    result = id
                }
            })
            return result ?: ""
        }

        @JvmStatic
        @Synchronized
        fun loadDeviceId(callback: IdCallback?) {
            if (deviceId.isNullOrEmpty()) {
                deviceId = KeyValueStore.getInstance().getString(getLazyDeviceId(), "")
                if (deviceId.isNullOrEmpty()) {
                    requestDeviceId(object : IdCallback {
                        override fun onIdReceived(id: String) {
                            if (isIdUsable(id)) {
                                deviceId = id
                                KeyValueStore.getInstance()
                                    .putString(getLazyDeviceId(), id)
                            }
                            // The caller gets the generated id even when it was rejected and not
                            // stored, so the next load generates one again.
                            callback?.onIdReceived(id)
                        }
                    })
                    return
                }
            }
            callback?.onIdReceived(deviceId ?: "")
        }

        @Synchronized
        private fun requestDeviceId(callback: IdCallback?) {
            deliverId(callback, null)
        }

        private fun deliverId(callback: IdCallback?, id: String?) {
            var result = id
            if (result.isNullOrEmpty() || result.startsWith("0000")) {
                result = DeviceIdGenerator.fromContext(AppContext.get())
                // An exact "rvtlar" result gets the session id appended, which is why isIdUsable
                // checks for that prefix.
                if (TextUtils.equals(result, "rvtlar")) {
                    result += fetchSessionId()
                }
            }
            callback?.onIdReceived(result ?: "")
        }

        @JvmStatic
        @Synchronized
        fun fetchSessionId(): String {
            if (sessionId.isNullOrEmpty()) {
                sessionId = KeyValueStore.getInstance().getString(getLazySessionId(), "")
                if (sessionId.isNullOrEmpty()) {
                    sessionId = RandomIdGenerator.newId()
                    KeyValueStore.getInstance().putString(getLazySessionId(), sessionId ?: "")
                }
            }
            return sessionId ?: ""
        }
    }
}
