/*
 * Runs over-the-air firmware updates for BLE devices keyed by MAC address. startOta checks that
 * the device is connected and capable, builds a TransferEngine with an OtaProgressHandler,
 * registers it so each MAC has at most one running engine, flags the toy as updating and starts
 * the engine. The handler then forwards progress, sends a power-off command once transfer starts,
 * and on finish or disconnect clears the registration and the flag before reporting the result.
 */
package com.component

import java.util.concurrent.ConcurrentHashMap

object OtaUpdater {

    /**
     * One engine per MAC; shared by startOta and every handler callback, so it must be
     * thread-safe.
     */
    private val engines = ConcurrentHashMap<String, TransferEngine>()

    fun isOtaSupported(mac: String): Boolean {
        val transport = BleTransport(mac)
        return DeviceTransport.isSupported(transport)
    }

    fun startOta(artifact: WifiablePreparedArtifact, mac: String, isSpeedMode: Boolean, listener: DeviceProgressListener) {
        logger.logEvent(mac, "ota-request", "artifact" to artifact.artifactType, "imageSize" to artifact.payload.size, "speedMode" to isSpeedMode)

        val toy = ToyRegistry.connectedToys()[mac]
        if (toy == null) {
            logger.logEvent(mac, "ota-rejected", "reason" to "notConnected")
            listener.onResult(mac, false, "Device disconnect")
            return
        }

        val transport = BleTransport(mac)

        if (!transport.checkCapability(isSpeedMode)) {
            logger.logEvent(mac, "ota-rejected", "reason" to "noCapability")
            listener.onResult(mac, false, "Device does not support OTA")
            return
        }

        val toyUpdateData = ToyUpdateCache.getOrCreateData(mac)
        // Falls back to 0 when no update bean is cached; the handler later records this value in
        // onStart.
        val version = toyUpdateData.updateResBean?.version ?: 0

        // The handler reads the engine lazily, since the engine is built with the handler.
        lateinit var engine: TransferEngine
        val handler = OtaProgressHandler(listener, mac, version) { engine }
        engine = TransferEngine(artifact, transport, handler, isSpeedMode, mac)

        // putIfAbsent returns the engine already mapped to this MAC, if any; in that case the new
        // engine is never started and is discarded.
        if (engines.putIfAbsent(mac, engine) != null) {
            logger.logEvent(mac, "ota-rejected", "reason" to "engineAlreadyRunning")
            listener.onResult(mac, false, "Device updating firmware")
            return
        }

        // Looked up in allToys rather than connectedToys; if the MAC is absent there, no flag is
        // set but the update still starts.
        ToyRegistry.allToys()[mac]?.isUpdating = true
        engine.start()
    }

    private class OtaProgressHandler(
        private val listener: DeviceProgressListener,
        private val mac: String,
        private val version: Int,
        private val getEngine: () -> TransferEngine
    ) : ProgressListener {

        override fun onProgress(progress: Int) {
            listener.onProgress(mac, progress)
        }

        override fun onStart() {
            logger.logEvent(mac, "poweroff-send",
                "isUpdating" to ToyRegistry.connectedToys()[mac]?.isUpdating,
                "isProvisioning" to ToyRegistry.connectedToys()[mac]?.isProvisioning,
                "connected" to (ToyRegistry.connectedToys()[mac] != null))
            // The power-off result is only logged; a failure does not stop the transfer.
            val cmd = BasicCommand(mac)
            cmd.setResponse(PowerOffResultHandler(mac))
            cmd.send()
            ToyUpdateChecker.helper.scheduleValue(mac, version)
        }

        override fun onFinish() {
            // Removes the entry only if it still maps to this handler's engine, so an engine
            // registered later for the same MAC is kept.
            engines.remove(mac, getEngine())
            ToyRegistry.allToys()[mac]?.isUpdating = false
            OtaLogger.logEvent(mac, "ota-result", "success" to true)
            listener.onResult(mac, true, null)
        }

        override fun onDisconnect(isDeviceDisconnected: Boolean) {
            engines.remove(mac, getEngine())
            ToyRegistry.allToys()[mac]?.isUpdating = false
            // The flag chooses the message: true gives "Device disconnect", false gives "OTA
            // update failed".
            val reason = if (isDeviceDisconnected) "Device disconnect" else "OTA update failed"
            OtaLogger.logEvent(mac, "ota-result", "success" to false, "error" to reason)
            listener.onResult(mac, false, reason)
        }

        private class PowerOffResultHandler(private val mac: String) : IntegerListener {
            override fun onSuccess(code: ResultCode, data: Int?) {
                OtaLogger.logEvent(mac, "poweroff-ok", "code" to code)
            }

            override fun onFailure(code: ResultCode, msg: String?) {
                OtaLogger.logEvent(mac, "poweroff-failed", "code" to code, "msg" to msg)
            }
        }
    }

}
