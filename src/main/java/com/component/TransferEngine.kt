/*
 * Drives an over-the-air image transfer to a device through a DeviceTransport, as a state machine
 * whose every step runs on one single-threaded scheduled executor. After start, the transport is
 * connected and the artifact's manifest is sent in frames, which must be answered by a session.
 * The payload is then streamed either one acknowledged chunk at a time or, in speed mode, as a
 * window of unacknowledged writes confirmed by cumulative offsets. Stalls are recovered by a
 * status request that resynchronises the offset, and a finish request commits the image. Transport
 * callbacks and timers all funnel through post, and every failure path converges on
 * terminateSession, which reports to the listener once and shuts the executor down.
 */
package com.component

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Each instance runs one transfer: after success or failure the executor is shut down, so later
 * posts are rejected and only logged. mac is used only as the key for log events.
 * stallTimeoutSeconds bounds how long the engine may go without any sign of progress, in any
 * state.
 */
internal class TransferEngine(
    private val artifact: WifiablePreparedArtifact,
    private val transport: DeviceTransport,
    private val listener: ProgressListener,
    private val isSpeedMode: Boolean = false,
    private val mac: String = "",
    private val stallTimeoutSeconds: Long = 60L,
) : TransportCallbacks {
    /**
     * The lifecycle only moves forward, and SUCCEEDED or FAILED coincide with terminated being
     * set, which every handler checks before acting.
     */
    private enum class State {
        IDLE,
        WAITING_FOR_TRANSPORT,
        SUBMITTING_MANIFEST,
        TRANSFERRING,
        FINISHING,
        SUCCEEDED,
        FAILED,
    }

    /**
     * Selects the write call: CONTROL frames use the two-argument write, while DATA frames pass
     * the exchange's withoutResponse flag.
     */
    private enum class FrameChannel { CONTROL, DATA }

    /**
     * The single request awaiting a response; a response matches only if its opcode, request id
     * and artifact type all agree. retryCount counts resends, so maximumRetries of 3 allows up to
     * four writes in total and 0 allows exactly one. timeoutFuture is armed only after a write
     * succeeds.
     */
    private data class PendingExchange(
        val frame: ByteArray,
        val channel: FrameChannel,
        val expectedOpcode: Int,
        val expectedRequestId: Int,
        val timeoutSeconds: Long,
        val maximumRetries: Int,
        var retryCount: Int,
        val completion: (Esp32C6Response) -> Unit,
        var timeoutFuture: ScheduledFuture<*>? = null,
        val withoutResponse: Boolean = false,
    )

    /**
     * All engine work runs on this one thread, which keeps the unsynchronised fields below
     * consistent; scheduled timers also fire here.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()
    private var state = State.IDLE
    private var session: Esp32C6Session? = null
    private var pendingExchange: PendingExchange? = null
    /**
     * Control request ids come from nextRequestId and stay in 2..0xffff, so they never equal the
     * fixed id 1 that data acknowledgements carry.
     */
    private var requestCounter = 2
    /**
     * Number of status requests issued per stalled offset; a fourth request for the same offset
     * ends the session.
     */
    private val attemptCounts = mutableMapOf<Long, Int>()
    /**
     * Ensures that at most one abort frame is ever sent.
     */
    private var abortSent = false
    private var terminated = false
    /**
     * True from a successful APP finish until the reboot disconnect is confirmed or times out.
     * Whichever path clears it first completes the engine; the others then see false and do
     * nothing.
     */
    private var rebooting = false
    /**
     * Set on any transport disconnect; it makes the failure report say disconnected and suppresses
     * the abort write.
     */
    private var disconnected = false
    private var transportTimer: ScheduledFuture<*>? = null
    private var stallTimer: ScheduledFuture<*>? = null
    /**
     * Starts at -1 so that the first reported value is always logged.
     */
    private var lastProgress = -1

    /**
     * A speed-mode write covering offsets from offset up to endOffset, kept until a cumulative
     * acknowledgement reaches endOffset.
     */
    private data class SpeedFrame(val offset: Long, val endOffset: Long, val frame: ByteArray)
    /**
     * Kept in send order, and hence ascending by offset. Its emptiness also decides whether a 0x81
     * notification with id 1 is treated as a speed acknowledgement.
     */
    private val speedFrames = mutableListOf<SpeedFrame>()
    /**
     * hostOffset is the next byte to send and deviceOffset the last offset the device
     * acknowledged; deviceOffset never exceeds hostOffset, and the gap between them is the data in
     * flight.
     */
    private var hostOffset = 0L
    private var deviceOffset = 0L
    private var speedAckTimer: ScheduledFuture<*>? = null
    /**
     * While true, sendSpeedChunks sends nothing; only a valid advancing acknowledgement or a
     * successful status response clears it.
     */
    private var speedStalled = false

    /**
     * Logs synchronously but does the real work on the executor. A second call, or a call after
     * termination, is only logged.
     */
    fun start() {
        OtaLogger.instance.logEvent(
            mac, "engine-start",
            "artifact" to artifact.artifactType,
            "imageSize" to artifact.payload.size,
            "manifestSize" to artifact.manifest.size,
            "speedMode" to isSpeedMode,
        )
        post("start") {
            if (state == State.IDLE && !terminated) {
                state = State.WAITING_FOR_TRANSPORT
                // The stall timer is armed at once, so the whole session is bounded and not only
                // the wait for the transport.
                scheduleStallTimer()
                // If onOpened does not arrive within 20 seconds, the session fails and an abort is
                // attempted.
                transportTimer = executor.schedule({
                    if (state == State.WAITING_FOR_TRANSPORT && !terminated) {
                        OtaLogger.instance.logEvent(mac, "transport-ready-timeout", "seconds" to 20L)
                        terminateSession(disconnectedResult = false, attemptAbort = true)
                    }
                }, 20, TimeUnit.SECONDS)
                // open receives this engine as its callbacks; an exception thrown by open
                // itself fails the session immediately.
                runCatching { transport.open(this, isSpeedMode) }
                    .onFailure {
                        OtaLogger.instance.logEvent(mac, "transport-open-error", "error" to it)
                        terminateSession(disconnectedResult = false, attemptAbort = true)
                    }
            } else {
                OtaLogger.instance.logEvent(mac, "engine-start-ignored", "state" to state, "terminal" to terminated)
            }
        }
    }

    /**
     * Ignored unless the engine is still waiting for the transport, so a repeated onOpened cannot
     * resubmit the manifest.
     */
    override fun onOpened() = post("onReady") {
        OtaLogger.instance.logEvent(mac, "transport-ready", "state" to state, "writeLimit" to transport.writeLimit)
        if (state != State.WAITING_FOR_TRANSPORT || terminated) return@post
        transportTimer?.cancel(false)
        transportTimer = null
        scheduleStallTimer()
        submitManifest()
    }

    /**
     * Unparsable data and responses that do not match the pending exchange are logged and dropped.
     * The exchange is then left to its ack timeout, which drives a retry.
     */
    override fun onData(value: ByteArray) = post("onNotification") {
        if (terminated) return@post
        val response = Esp32C6ResponseParser.parse(value).getOrElse {
            OtaLogger.instance.logEvent(mac, "notify-unparsable", "size" to value.size, "error" to it.message)
            return@post
        }
        // In speed mode, while frames are in flight, data acknowledgements bypass the
        // pending-exchange path. Once a stall clears speedFrames, the same opcode reaches the
        // status exchange instead.
        if (isSpeedMode && state == State.TRANSFERRING && speedFrames.isNotEmpty() &&
            response.opcode == 0x81 && response.requestId == 1
        ) { onSpeedAck(response); return@post }
        val pending = pendingExchange
        if (pending == null) {
            OtaLogger.instance.logEvent(
                mac, "notify-dropped-no-pending",
                "opcode" to toHex(response.opcode), "requestId" to response.requestId, "state" to state,
            )
            return@post
        }
        if (
            response.opcode != pending.expectedOpcode ||
            response.requestId != pending.expectedRequestId ||
            response.artifactType != artifact.artifactType
        ) {
            OtaLogger.instance.logEvent(
                mac, "notify-mismatch",
                "opcode" to toHex(response.opcode), "expectedOpcode" to toHex(pending.expectedOpcode),
                "requestId" to response.requestId, "expectedRequestId" to pending.expectedRequestId,
                "artifact" to response.artifactType,
            )
            return@post
        }
        // The exchange must be cleared before completion runs, because completion usually starts
        // the next exchange and sendExchange refuses to start one while another is pending.
        pending.timeoutFuture?.cancel(false)
        pendingExchange = null
        scheduleStallTimer()
        pending.completion(response)
    }

    /**
     * During a reboot the disconnect is the expected outcome and completes the engine as a
     * success. Otherwise it fails the session without an abort, since the link is already gone.
     */
    override fun onDisconnected() = post("onDisconnected") {
        OtaLogger.instance.logEvent(mac, "transport-disconnected", "state" to state)
        disconnected = true
        if (rebooting) {
            rebooting = false
            rebootTimer?.cancel(false)
            rebootTimer = null
            OtaLogger.instance.logEvent(mac, "reboot-disconnect-confirmed")
            shutdownEngine()
        } else if (!terminated) {
            terminateSession(disconnectedResult = true, attemptAbort = false)
        }
    }

    /**
     * A transport-level failure always ends the session; terminateSession does nothing if the
     * session is already over.
     */
    override fun onOpenFailed() = post("onFailure") {
        OtaLogger.instance.logEvent(mac, "transport-failure", "state" to state)
        terminateSession(disconnectedResult = false, attemptAbort = true)
    }

    /**
     * Sends the manifest as a chain of frames sharing one request id. Each frame waits for its
     * acknowledgement (opcode 0x81, 1 second timeout, 3 retries) before the next is written. Only
     * the final acknowledgement may carry a session; one arriving early, or any nonzero result,
     * fails the session.
     */
    private fun submitManifest() {
        state = State.SUBMITTING_MANIFEST
        val maximumFrame = transport.writeLimit
        // A write limit of 16 bytes or less is rejected before any encoding is attempted.
        if (maximumFrame <= 16) {
            OtaLogger.instance.logEvent(mac, "manifest-write-limit-invalid", "writeLimit" to maximumFrame)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        val requestId = nextRequestId()
        val frames = try {
            FrameEncoder.splitPayload(
                1, artifact.artifactType.value, requestId, artifact.manifest, maximumFrame,
            )
        } catch (error: Throwable) {
            OtaLogger.instance.logEvent(mac, "manifest-encode-error", "writeLimit" to maximumFrame, "error" to error.message)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        OtaLogger.instance.logEvent(mac, "manifest-submit", "requestId" to requestId, "frames" to frames.size, "writeLimit" to maximumFrame)

        // The next frame is sent from the completion callback, which runs in a later executor
        // task, so a long manifest does not deepen the call stack.
        fun sendFrame(index: Int) {
            sendExchange(
                frames[index], FrameChannel.CONTROL, 0x81, requestId,
                1L, 3,
            ) { response ->
                if (response.resultCode != 0) {
                    OtaLogger.instance.logEvent(mac, "manifest-rejected", "index" to index, "resultCode" to response.resultCode)
                    terminateSession(disconnectedResult = false, attemptAbort = true)
                } else if (index < frames.lastIndex) {
                    if (response.session != null) {
                        OtaLogger.instance.logEvent(mac, "manifest-early-session", "index" to index)
                        terminateSession(disconnectedResult = false, attemptAbort = true)
                    } else {
                        OtaLogger.instance.logEvent(mac, "manifest-frame-ack", "index" to index, "total" to frames.size)
                        sendFrame(index + 1)
                    }
                } else {
                    // The session is accepted only if it starts at offset 0, reports the payload's
                    // exact size and artifact type, and has a chunk size from 1 to 384; anything
                    // else fails the session.
                    val established = response.session
                    if (
                        established == null ||
                        established.artifactType != artifact.artifactType ||
                        established.nextOffset != 0L ||
                        established.imageSize != artifact.payload.size.toLong() ||
                        established.chunkSize !in 1..384
                    ) {
                        OtaLogger.instance.logEvent(
                            mac, "session-invalid",
                            "hasSession" to (established != null),
                            "artifact" to established?.artifactType,
                            "nextOffset" to established?.nextOffset,
                            "imageSize" to established?.imageSize,
                            "expectedImageSize" to artifact.payload.size,
                            "chunkSize" to established?.chunkSize,
                        )
                        terminateSession(disconnectedResult = false, attemptAbort = true)
                    } else {
                        // Both speed-mode offsets start from the session's offset, which the check
                        // above fixes at 0.
                        session = established
                        hostOffset = established.nextOffset
                        deviceOffset = established.nextOffset
                        state = State.TRANSFERRING
                        OtaLogger.instance.logEvent(mac, "session-ready", "imageSize" to established.imageSize, "chunkSize" to established.chunkSize, "speedMode" to isSpeedMode)
                        reportProgress(0)
                        sendNextChunk()
                    }
                }
            }
        }
        sendFrame(0)
    }

    /**
     * Sends one chunk and waits for its acknowledgement before sending the next, using the
     * session's nextOffset as the only cursor. When nextOffset equals imageSize, the transfer
     * moves to finish.
     */
    private fun sendNextChunk() {
        if (isSpeedMode) {
            sendSpeedChunks()
            return
        }
        val current = session
        if (current == null) {
            OtaLogger.instance.logEvent(mac, "data-no-session")
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        if (current.nextOffset == current.imageSize) {
            finish()
            return
        }
        // toInt is applied before the range check, and offsets outside the payload end the
        // session.
        val offset = current.nextOffset.toInt()
        if (offset < 0 || offset >= artifact.payload.size) {
            OtaLogger.instance.logEvent(mac, "data-offset-out-of-range", "offset" to offset, "size" to artifact.payload.size)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        // 32 bytes of each write are left for framing. Example: writeLimit 247 and chunkSize 384
        // give length min(384, 384, 215, remaining) = 215, or fewer on the last chunk.
        val dataCapacity = transport.writeLimit - 32
        val length = minOf(current.chunkSize, 384, dataCapacity, artifact.payload.size - offset)
        if (length <= 0) {
            OtaLogger.instance.logEvent(
                mac, "data-length-invalid",
                "capacity" to dataCapacity, "chunkSize" to current.chunkSize, "writeLimit" to transport.writeLimit,
            )
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        val frame = try {
            FrameEncoder.buildDataFrame(current.id, current.nextOffset, artifact.payload.copyOfRange(offset, offset + length))
        } catch (error: Throwable) {
            OtaLogger.instance.logEvent(mac, "data-encode-error", "offset" to offset, "error" to error.message)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        // The device must answer with exactly offset + length. Data acknowledgements always carry
        // request id 1, with a 5 second timeout and 3 retries.
        val expectedOffset = current.nextOffset + length
        sendExchange(
            frame = frame,
            channel = FrameChannel.DATA,
            expectedOpcode = 0x81,
            expectedRequestId = 1,
            timeoutSeconds = 5L,
            maximumRetries = 3,
        ) { response ->
            if (
                response.resultCode == 0 &&
                response.nextOffset == expectedOffset
            ) {
                // Once the chunk is accepted, its status-attempt count is dropped. Progress
                // example: expectedOffset 1500 of imageSize 3000 gives 50.
                session = current.copy(nextOffset = expectedOffset)
                attemptCounts.remove(current.nextOffset)
                val progress = (expectedOffset * 100 / current.imageSize).toInt().coerceIn(0, 100)
                reportProgress(progress)
                sendNextChunk()
            } else {
                OtaLogger.instance.logEvent(
                    mac, "data-ack-unexpected",
                    "resultCode" to response.resultCode, "nextOffset" to response.nextOffset,
                    "expectedOffset" to expectedOffset, "retryable" to response.retryable,
                )
                if (response.retryable != true && response.nextOffset == expectedOffset) {
                    // nextOffset agrees, so a result that is not retryable ends the session.
                    terminateSession(disconnectedResult = false, attemptAbort = true)
                } else {
                    // Any other mismatch asks the device for its real offset, and the status
                    // response then restarts sending from there.
                    requestStatus(current.nextOffset)
                }
            }
        }
    }

    /**
     * Fills the window by writing frames without waiting for responses, records each one in
     * speedFrames, and advances hostOffset immediately. It runs again after every accepted
     * acknowledgement and after a status resync. It calls finish only when everything has been
     * sent and nothing remains unacknowledged.
     */
    private fun sendSpeedChunks() {
        val current = session
        if (current == null) {
            OtaLogger.instance.logEvent(mac, "speed-no-session")
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        if (speedStalled || terminated || state != State.TRANSFERRING) return
        // coerceAtLeast(1) means a very small write limit yields one-byte chunks rather than a
        // size of zero or less.
        val dataCapacity = (transport.writeLimit - 32).coerceAtLeast(1)
        val chunk = minOf(current.chunkSize, 384, dataCapacity)
        if (chunk <= 0) {
            OtaLogger.instance.logEvent(mac, "speed-chunk-invalid", "capacity" to dataCapacity, "chunkSize" to current.chunkSize)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        // At most 32 KiB may be in flight ahead of the device's acknowledged offset.
        while (hostOffset < artifact.payload.size && hostOffset - deviceOffset < 32768L) {
            val offset = hostOffset.toInt()
            val length = minOf(chunk, artifact.payload.size - offset)
            val frame = try {
                FrameEncoder.buildDataFrame(current.id, hostOffset, artifact.payload.copyOfRange(offset, offset + length))
            } catch (error: Throwable) {
                OtaLogger.instance.logEvent(mac, "speed-encode-error", "offset" to hostOffset, "error" to error.message)
                terminateSession(disconnectedResult = false, attemptAbort = true)
                return
            }
            val sent = SpeedFrame(hostOffset, hostOffset + length, frame)
            speedFrames.add(sent)
            hostOffset = sent.endOffset
            // A failed write for a frame that is still tracked drops that frame, pulls hostOffset
            // back to its start and stalls the window. Callbacks for frames already acknowledged,
            // or cleared by a stall, are ignored.
            transport.writeData(frame, withoutResponse = true) { success ->
                post("speedWriteCallback") {
                    if (terminated || sent !in speedFrames) return@post
                    if (!success) {
                        OtaLogger.instance.logEvent(mac, "speed-write-failed", "offset" to sent.offset)
                        speedFrames.remove(sent)
                        hostOffset = minOf(hostOffset, sent.offset)
                        stallSpeed(sent.offset)
                    }
                }
            }
        }
        // One acknowledgement timer covers the whole window. It is started only if none is
        // running, and it is reset when an acknowledgement advances deviceOffset.
        if (speedFrames.isNotEmpty() && speedAckTimer == null) {
            speedAckTimer = executor.schedule({ onSpeedAckTimeout() }, 5L, TimeUnit.SECONDS)
        }
        // Reaching the end of the payload with an empty window hands over to finish. With frames
        // outstanding, the final acknowledgement triggers this check again.
        if (hostOffset == artifact.payload.size.toLong() && speedFrames.isEmpty()) finish()
    }

    /**
     * Offsets behind deviceOffset or beyond hostOffset are ignored silently. A missing offset, an
     * offset that is neither deviceOffset nor the end of a sent frame, or a nonzero result stalls
     * the window. Example: frames ending at 384 and 768 are in flight and the ack says 768; both
     * are removed, deviceOffset becomes 768, and more frames are sent.
     */
    private fun onSpeedAck(response: Esp32C6Response) {
        val current = session ?: return
        val offset = response.nextOffset
        if (offset == null) {
            OtaLogger.instance.logEvent(mac, "speed-ack-no-offset")
            stallSpeed(deviceOffset)
            return
        }
        if (offset < deviceOffset || offset > hostOffset || response.artifactType != artifact.artifactType) return
        if (offset != deviceOffset && speedFrames.none { it.endOffset == offset }) {
            OtaLogger.instance.logEvent(mac, "speed-ack-unaligned", "nextOffset" to offset)
            stallSpeed(deviceOffset)
            return
        }
        if (response.resultCode != 0) {
            OtaLogger.instance.logEvent(mac, "speed-ack-error", "resultCode" to response.resultCode, "nextOffset" to offset)
            stallSpeed(deviceOffset)
            return
        }
        // A repeated acknowledgement of the current offset is only logged, leaving the ack timer
        // to detect a real stall.
        if (offset == deviceOffset) {
            OtaLogger.instance.logEvent(mac, "speed-ack-no-progress", "deviceOffset" to deviceOffset, "hostOffset" to hostOffset)
            return
        }
        deviceOffset = offset
        session = current.copy(nextOffset = offset)
        speedFrames.removeAll { it.endOffset <= offset }
        speedStalled = false
        speedAckTimer?.cancel(false)
        speedAckTimer = null
        scheduleStallTimer()
        reportProgress((offset * 100 / current.imageSize).toInt().coerceIn(0, 100))
        sendSpeedChunks()
    }

    /**
     * Discards everything in flight, rewinds hostOffset to the last acknowledged offset, then asks
     * for the device's status. Only the first stall acts; further triggers are ignored until the
     * status response clears speedStalled.
     */
    private fun stallSpeed(stalledOffset: Long) {
        if (speedStalled || terminated) return
        speedStalled = true
        speedAckTimer?.cancel(false)
        speedAckTimer = null
        speedFrames.clear()
        hostOffset = deviceOffset
        requestStatus(stalledOffset)
    }

    /**
     * Fires when frames were outstanding and no acknowledgement advanced the window for 5 seconds.
     */
    private fun onSpeedAckTimeout() {
        if (terminated || speedFrames.isEmpty()) return
        OtaLogger.instance.logEvent(mac, "speed-ack-timeout", "deviceOffset" to deviceOffset, "hostOffset" to hostOffset)
        stallSpeed(deviceOffset)
    }

    /**
     * Asks the device where the session stands and resumes from its reported offset. The request
     * must fit in a single frame. The response must carry the same session id, artifact type and
     * image size, with an offset no greater than the image size; otherwise the session fails.
     */
    private fun requestStatus(stalledOffset: Long) {
        val current = session
        if (current == null) {
            OtaLogger.instance.logEvent(mac, "status-no-session")
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        val attempts = (attemptCounts[stalledOffset] ?: 0) + 1
        if (attempts > 3) {
            OtaLogger.instance.logEvent(mac, "status-attempts-exhausted", "offset" to stalledOffset, "attempts" to attempts)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        attemptCounts[stalledOffset] = attempts
        val requestId = nextRequestId()
        val frames = FrameEncoder.splitPayload(
            2,
            artifact.artifactType.value,
            requestId,
            FrameEncoder.buildSessionFrame(current.id),
            transport.writeLimit,
        )
        val frame = frames.singleOrNull()
        if (frame == null) {
            OtaLogger.instance.logEvent(mac, "status-encode-error", "writeLimit" to transport.writeLimit)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        OtaLogger.instance.logEvent(mac, "status-submit", "requestId" to requestId, "stalledOffset" to stalledOffset, "attempts" to attempts)
        sendExchange(frame, FrameChannel.CONTROL, 0x82, requestId, 1L, 3) { response ->
            val status = response.session
            if (
                response.resultCode == 0 &&
                status != null &&
                status.id.contentEquals(current.id) &&
                status.artifactType == artifact.artifactType &&
                status.imageSize == artifact.payload.size.toLong() &&
                status.nextOffset <= status.imageSize
            ) {
                OtaLogger.instance.logEvent(mac, "status-ack", "nextOffset" to status.nextOffset)
                session = status
                // In speed mode the window restarts from the device's offset, with nothing in
                // flight.
                if (isSpeedMode) {
                    deviceOffset = status.nextOffset
                    hostOffset = status.nextOffset
                    speedStalled = false
                    speedAckTimer?.cancel(false)
                    speedAckTimer = null
                    speedFrames.clear()
                }
                sendNextChunk()
            } else {
                OtaLogger.instance.logEvent(
                    mac, "status-rejected",
                    "resultCode" to response.resultCode, "hasSession" to (status != null),
                )
                terminateSession(disconnectedResult = false, attemptAbort = true)
            }
        }
    }

    /**
     * Sends the commit request with a 20 second timeout and no retries, so one lost write or
     * response fails the session.
     */
    private fun finish() {
        val current = session
        if (current == null) {
            OtaLogger.instance.logEvent(mac, "finish-no-session")
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        state = State.FINISHING
        val requestId = nextRequestId()
        val frames = FrameEncoder.splitPayload(
            3,
            artifact.artifactType.value,
            requestId,
            FrameEncoder.buildSessionFrame(current.id),
            transport.writeLimit,
        )
        val frame = frames.singleOrNull()
        if (frame == null) {
            OtaLogger.instance.logEvent(mac, "finish-encode-error", "writeLimit" to transport.writeLimit)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        OtaLogger.instance.logEvent(mac, "finish-submit", "requestId" to requestId)
        sendExchange(frame, FrameChannel.CONTROL, 0x83, requestId, 20L, 0) { response ->
            if (response.resultCode != 0) {
                OtaLogger.instance.logEvent(mac, "finish-rejected", "resultCode" to response.resultCode)
                terminateSession(disconnectedResult = false, attemptAbort = true)
            } else {
                // terminated is set before any cleanup. Late notifications, write callbacks and
                // timers for this session are then ignored, and terminateSession returns at once.
                terminated = true
                pendingExchange = null
                state = State.SUCCEEDED
                // App images reboot the device after commit; the resulting
                // disconnect counts as success. Other artifacts complete at once.
                if (artifact.artifactType == ArtifactType.APP) {
                    rebooting = true
                }
                OtaLogger.instance.logEvent(mac, "finish-ack")
                cancelTimers()
                runCatching { transport.close() }
                    .onFailure { OtaLogger.instance.logEvent(mac, "transport-close-error", "error" to it.message) }
                if (artifact.artifactType == ArtifactType.APP) {
                    // listener.onStart is invoked here under the node name onRebooting;
                    // listener.onFinish follows once the reboot disconnect resolves.
                    runCallback("onRebooting") { listener.onStart() }
                    scheduleReboot()
                } else {
                    shutdownEngine()
                }
            }
        }
    }

    /**
     * Holds only the confirmation timer armed by onRebootDisconnect; cancelTimers and
     * onDisconnected cancel it.
     */
    private var rebootTimer: ScheduledFuture<*>? = null

    /**
     * Waits 1000 ms before forcing a disconnect; if the delay cannot be scheduled, the disconnect
     * happens at once.
     */
    private fun scheduleReboot() {
        runCatching {
            executor.schedule({ onRebootDelayElapsed() }, 1000, TimeUnit.MILLISECONDS)
        }.onFailure {
            OtaLogger.instance.logEvent(mac, "reboot-disconnect-schedule-error", "error" to it.message)
            onRebootDisconnect()
        }
    }

    private fun onRebootDelayElapsed() { onRebootDisconnect() }

    /**
     * Forces the disconnect, then waits up to 2000 ms for onDisconnected to confirm it. Whichever
     * of onDisconnected or onRebootConfirmTimeout runs first while rebooting is still true
     * completes the engine.
     */
    private fun onRebootDisconnect() {
        if (!rebooting) return
        OtaLogger.instance.logEvent(mac, "reboot-disconnect", "delayMillis" to 1000L, "stillConnected" to transport.isConnected())
        runCatching { transport.disconnect() }
            .onFailure { OtaLogger.instance.logEvent(mac, "disconnect-error", "error" to it.message) }
        rebootTimer = runCatching {
            executor.schedule({ onRebootConfirmTimeout() }, 2000, TimeUnit.MILLISECONDS)
        }.onFailure {
            OtaLogger.instance.logEvent(mac, "reboot-disconnect-timeout-schedule-error", "error" to it.message)
            // Without a confirmation timer, complete right away instead of waiting.
            if (rebooting) {
                rebooting = false
                shutdownEngine()
            }
        }.getOrNull()
    }

    private fun onRebootConfirmTimeout() {
        if (!rebooting) return
        rebooting = false
        // The disconnect was not confirmed in time; complete anyway.
        OtaLogger.instance.logEvent(mac, "reboot-disconnect-confirm-timeout", "timeoutMillis" to 2000L)
        shutdownEngine()
    }

    /**
     * Ends the success path: it reports completion to the listener, then stops the executor, after
     * which post logs every further event as rejected.
     */
    private fun shutdownEngine() {
        runCallback("onCompleted") { listener.onFinish() }
        runCatching { executor.shutdown() }
    }

    /**
     * Only one exchange may be outstanding. Starting another while one is pending, or after
     * termination, is treated as an engine error and fails the session.
     */
    private fun sendExchange(
        frame: ByteArray,
        channel: FrameChannel,
        expectedOpcode: Int,
        expectedRequestId: Int,
        timeoutSeconds: Long,
        maximumRetries: Int,
        withoutResponse: Boolean = false,
        completion: (Esp32C6Response) -> Unit,
    ) {
        if (pendingExchange != null || terminated) {
            OtaLogger.instance.logEvent(mac, "exchange-conflict", "hasPending" to (pendingExchange != null), "terminal" to terminated)
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        val pending = PendingExchange(
            frame, channel, expectedOpcode, expectedRequestId,
            timeoutSeconds, maximumRetries, 0, completion, null, withoutResponse,
        )
        pendingExchange = pending
        sendPendingExchange()
    }

    /**
     * Writes the pending frame; each retry resends the same frame bytes.
     */
    private fun sendPendingExchange() {
        val pending = pendingExchange ?: return
        // Only retry on a write failure, and only arm the ACK timeout once the
        // write is confirmed. Callbacks for an exchange that is no longer
        // pending are ignored.
        val callback: (Boolean) -> Unit = { success ->
            post("writeCallback") {
                if (pendingExchange === pending && !terminated) {
                    if (!success) {
                        OtaLogger.instance.logEvent(mac, "write-failed", "channel" to pending.channel, "retry" to pending.retryCount)
                        retryExchange(pending)
                    } else {
                        scheduleExchangeTimeout(pending)
                        scheduleStallTimer()
                    }
                }
            }
        }
        when (pending.channel) {
            FrameChannel.CONTROL -> transport.write(pending.frame, callback)
            FrameChannel.DATA -> transport.writeData(pending.frame, pending.withoutResponse, callback)
        }
    }

    /**
     * Cancelling the previous future first keeps at most one timeout alive per exchange across
     * retries.
     */
    private fun scheduleExchangeTimeout(pending: PendingExchange) {
        pending.timeoutFuture?.cancel(false)
        pending.timeoutFuture = executor.schedule(
            { onAckTimeout(pending) },
            pending.timeoutSeconds,
            TimeUnit.SECONDS,
        )
    }

    /**
     * The identity check makes a timeout that fires after its exchange has completed or been
     * replaced do nothing.
     */
    private fun onAckTimeout(pending: PendingExchange) {
        if (pendingExchange !== pending || terminated) return
        OtaLogger.instance.logEvent(
            mac, "ack-timeout",
            "channel" to pending.channel, "expectedOpcode" to toHex(pending.expectedOpcode),
            "expectedRequestId" to pending.expectedRequestId, "seconds" to pending.timeoutSeconds, "retry" to pending.retryCount,
        )
        retryExchange(pending)
    }

    /**
     * Write failures and ack timeouts both use this method, so they consume the same retry budget.
     * Example: maximumRetries 3 lets retryCount go 1, 2, 3, and the next failure ends the session.
     */
    private fun retryExchange(pending: PendingExchange) {
        pending.timeoutFuture?.cancel(false)
        if (pending.retryCount >= pending.maximumRetries) {
            OtaLogger.instance.logEvent(mac, "retries-exhausted", "channel" to pending.channel, "retries" to pending.retryCount)
            pendingExchange = null
            terminateSession(disconnectedResult = false, attemptAbort = true)
            return
        }
        pending.retryCount += 1
        sendPendingExchange()
    }

    /**
     * The single failure exit, made idempotent through terminated. It cancels timers, drops
     * in-flight work, sends at most one abort frame when the link is still up and a session
     * exists, and closes the transport. It then reports listener.onDisconnect with whether the
     * link was lost, and shuts down the executor. An exception thrown outside the guarded calls is
     * rethrown only after the listener has been told and the executor stopped.
     */
    private fun terminateSession(disconnectedResult: Boolean, attemptAbort: Boolean) {
        if (terminated) return
        terminated = true
        val previousState = state
        state = State.FAILED
        val isDisconnected = disconnectedResult || disconnected
        OtaLogger.instance.logEvent(
            mac, "terminate",
            "state" to previousState, "disconnected" to isDisconnected,
            "attemptAbort" to attemptAbort,
            "deviceOffset" to (session?.nextOffset ?: -1L),
        )
        var failure: Throwable? = null
        try {
            cancelTimers()
            pendingExchange = null
            speedFrames.clear()
            val active = session
            if (attemptAbort && !disconnected && transport.isConnected() && !abortSent && active != null) {
                abortSent = true
                runCatching {
                    val frames = FrameEncoder.splitPayload(
                        4,
                        artifact.artifactType.value,
                        nextRequestId(),
                        FrameEncoder.buildSessionFrame(active.id),
                        transport.writeLimit,
                    )
                    // The abort is fire-and-forget: a write with an empty callback and no awaited
                    // response, since the executor is about to stop.
                    frames.singleOrNull()?.let { transport.write(it) { _ -> } }
                }.onFailure { OtaLogger.instance.logEvent(mac, "abort-error", "error" to it.message) }
            }
            runCatching { transport.close() }
                .onFailure { OtaLogger.instance.logEvent(mac, "transport-close-error", "error" to it.message) }
        } catch (error: Throwable) {
            failure = error
        }
        runCallback("onFailed") { listener.onDisconnect(isDisconnected) }
        runCatching { executor.shutdown() }
        failure?.let { throw it }
    }

    /**
     * The pending exchange's future is cancelled here, but the exchange itself is left for the
     * caller to clear.
     */
    private fun cancelTimers() {
        transportTimer?.cancel(false)
        transportTimer = null
        stallTimer?.cancel(false)
        stallTimer = null
        pendingExchange?.timeoutFuture?.cancel(false)
        speedAckTimer?.cancel(false)
        speedAckTimer = null
        rebootTimer?.cancel(false)
        rebootTimer = null
    }

    /**
     * Each call restarts the full stallTimeoutSeconds period, and it is called on every sign of
     * progress. Scheduling after the executor has stopped fails quietly and leaves no timer.
     */
    private fun scheduleStallTimer() {
        stallTimer?.cancel(false)
        if (terminated) return
        stallTimer = runCatching {
            executor.schedule({ onSessionStalled() }, stallTimeoutSeconds, TimeUnit.SECONDS)
        }.getOrNull()
    }

    private fun onSessionStalled() {
        if (terminated) return
        OtaLogger.instance.logEvent(mac, "session-stalled", "state" to state, "seconds" to stallTimeoutSeconds, "deviceOffset" to (session?.nextOffset ?: -1L))
        terminateSession(disconnectedResult = false, attemptAbort = true)
    }

    /**
     * The listener receives every value, but the log records only 0, 100 and steps of at least 5
     * from the last logged value. Example: after 10 is logged, 13 goes only to the listener and 15
     * is logged.
     */
    private fun reportProgress(value: Int) {
        if (value == 0 || value == 100 || value - lastProgress >= 5) {
            lastProgress = value
            OtaLogger.instance.logEvent(mac, "progress", "value" to value)
        }
        runCallback("onProgress") { listener.onProgress(value) }
    }

    /**
     * Returns the current value and advances the counter, wrapping from 0xffff back to 2, so 0 and
     * 1 are never issued.
     */
    private fun nextRequestId(): Int {
        val value = requestCounter
        requestCounter = if (requestCounter == 0xffff) 2 else requestCounter + 1
        return value
    }

    private fun toHex(value: Int): String = "0x" + Integer.toHexString(value)

    /**
     * Every external entry point and callback goes through here, so engine state is touched only
     * on the executor thread. After shutdown, execute throws RejectedExecutionException, which is
     * logged instead of propagated.
     */
    private fun post(node: String, block: () -> Unit) {
        runCatching { executor.execute { runGuarded(block, node) } }
            .onFailure { OtaLogger.instance.logEvent(mac, "engine-rejected", "node" to node, "error" to it.message) }
    }

    /**
     * Any exception that escapes a posted block fails the session with an abort attempt.
     */
    private fun runGuarded(block: () -> Unit, node: String) {
        runCatching { block() }.onFailure {
            OtaLogger.instance.logEvent(mac, "engine-error", "node" to node, "error" to it)
            terminateSession(disconnectedResult = false, attemptAbort = true)
        }
    }

    /**
     * Listener exceptions are logged and swallowed, so host code cannot change the engine's
     * outcome.
     */
    private fun runCallback(node: String, block: () -> Unit) {
        runCatching { block() }.onFailure {
            OtaLogger.instance.logEvent(mac, "host-callback-error", "node" to node, "error" to it)
        }
    }
}
