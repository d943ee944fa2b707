/*
 * Fetches the manifest and then the payload into a fresh scratch directory, validates them, and
 * reports the parsed artifact through a single callback. The payload download starts only from the
 * manifest's completion callback, and every check runs inside the payload's callback. Each exit
 * after the directory exists deletes it. Every failure arrives as a DownloadException carrying
 * either a download reason or a preflight reason.
 */
package com.component

import java.io.File
import java.net.URI

/**
 * Downloads both halves of a Wi-Fi artifact and hands the bytes to
 * [ManifestParser]. Progress is reserved as 0-10 for the manifest and 10-100 for
 * the payload.
 *
 * Both URLs must be HTTPS, the payload length is checked against the length the
 * manifest declares, and the working directory is removed once the downloads end.
 */
internal object PackageDownloader {
    /**
     * Defaults to CacheDirFactory, so each download call gets its own directory.
     */
    private var cacheDirProvider: () -> File = CacheDirFactory

    /**
     * Carries the FailureReason so callers can tell which reason applied, and uses the reason's
     * text as the message.
     */
    class DownloadException(val error: FailureReason) : Exception(error.reason)

    private fun isHttpsUrl(value: String): Boolean = runCatching {
        val uri = URI(value)
        uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrBlank()
    }.getOrDefault(false)

    private fun downloadFile(
        url: String,
        file: File,
        startProgress: Int,
        endProgress: Int,
        progressCallback: (Int) -> Unit,
        testSource: DownloadSource?,
        callback: (Result<Unit>) -> Unit,
    ) {
        // The parent is created first, and a file left over from an earlier attempt is accepted,
        // so this fails only when the file was neither created nor already present.
        file.parentFile?.mkdirs()
        val created = runCatching { file.createNewFile() }.getOrDefault(false)
        if (!created && !file.exists()) {
            callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
            return
        }

        // A test source, when given, replaces the HTTP downloader but keeps the same progress
        // mapping and completion check.
        if (testSource != null) {
            testSource.download(url, file.absolutePath, object : DownloadListener {
                override fun onProgress(fileLength: Int, progress: Int) {
                    // With a start of 10 and an end of 100, a reported 50 gives 10 + 50 * 90 / 100
                    // = 55, and the clamp keeps out-of-range reports inside the slot.
                    val value = startProgress + progress * (endProgress - startProgress) / 100
                    progressCallback(value.coerceIn(startProgress, endProgress))
                }

                override fun onFinished(isSuccess: Boolean, errMsg: String?) {
                    finish(isSuccess, file, callback)
                }
            })
            return
        }

        FileDownloader.download(url, file.absolutePath, object : DownloadListener {
            override fun onProgress(fileLength: Int, progress: Int) {
                // Maps the file's 0-100 progress into this file's share of the overall range.
                val value = startProgress + progress * (endProgress - startProgress) / 100
                progressCallback(value.coerceIn(startProgress, endProgress))
            }

            override fun onFinished(isSuccess: Boolean, errMsg: String?) {
                finish(isSuccess, file, callback)
            }
        })
    }

    /**
     * Success needs both the listener's flag and a non-empty file, so a zero-byte download counts
     * as a failure, and errMsg is dropped.
     */
    private fun finish(isSuccess: Boolean, file: File, callback: (Result<Unit>) -> Unit) {
        if (isSuccess && file.length() > 0L) {
            callback(Result.success(Unit))
        } else {
            callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
        }
    }

    /**
     * Successes pass through unchanged and any failure's throwable is replaced, which lets parser
     * errors surface as a single preflight reason.
     */
    private fun <T> Result<T>.mapError(transform: (Throwable) -> Throwable): Result<T> =
        fold(
            onSuccess = { Result.success(it) },
            onFailure = { Result.failure(transform(it)) },
        )

    fun download(
        descriptor: WifiableArtifactDescriptor,
        progress: (Int) -> Unit,
        callback: (Result<WifiablePreparedArtifact>) -> Unit,
    ) {
        // Because this is fixed to null, the manifest always goes through FileDownloader.
        val testSource: DownloadSource? = null
        // The monitor is signalled before any validation, so it hears about the start even when a
        // descriptor is rejected below.
        DownloadMonitor.current()?.onDownloadStart()

        // Blank and non-HTTPS URLs fail before any directory exists, so these early returns need
        // no cleanup.
        if (descriptor.payloadUrl.isBlank() || descriptor.tlvUrl.isBlank()) {
            callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
            return
        }
        if (!isHttpsUrl(descriptor.payloadUrl) || !isHttpsUrl(descriptor.tlvUrl)) {
            callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
            return
        }

        val targetDir = cacheDirProvider()
        // mkdirs returns false when the directory already exists, and the isDirectory check keeps
        // that case from failing.
        if (!targetDir.mkdirs() && !targetDir.isDirectory) {
            callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
            return
        }
        val manifestFile = File(targetDir, "manifest.tlv")
        val payloadFile = File(targetDir, "payload.bin")

        // The manifest takes progress 0 to 10, and the payload is requested only after this
        // callback sees success.
        downloadFile(descriptor.tlvUrl, manifestFile, 0, 10, progress, testSource) manifest@{ manifestResult ->
            if (manifestResult.isFailure) {
                targetDir.deleteRecursively()
                callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
                return@manifest
            }

            downloadFile(descriptor.payloadUrl, payloadFile, 10, 100, progress, null) payload@{ payloadResult ->
                if (payloadResult.isFailure) {
                    targetDir.deleteRecursively()
                    callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
                    return@payload
                }

                // Files are read only after both downloads succeed, and an unreadable or empty
                // manifest counts as a download failure, not a preflight one.
                val manifestContent = runCatching { manifestFile.readBytes() }.getOrNull()
                if (manifestContent == null || manifestContent.isEmpty()) {
                    targetDir.deleteRecursively()
                    callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
                    return@payload
                }

                val declaredLength = ManifestParser.readPayloadLength(
                    manifest = manifestContent,
                    artifactType = descriptor.artifactType,
                ).getOrNull()
                // An unparsable length, or a mismatch such as a declared 4096 bytes against a
                // 4000-byte payload.bin, is a preflight failure. In that case the payload is never
                // read into memory.
                if (declaredLength == null || declaredLength != payloadFile.length()) {
                    targetDir.deleteRecursively()
                    callback(Result.failure(DownloadException(FailureReason.ArtifactPreflightFailure)))
                    return@payload
                }

                val payloadContent = runCatching { payloadFile.readBytes() }.getOrNull()
                if (payloadContent == null || payloadContent.isEmpty()) {
                    targetDir.deleteRecursively()
                    callback(Result.failure(DownloadException(FailureReason.ArtifactDownloadFailure)))
                    return@payload
                }

                // The when is an expression over ArtifactType with no else branch, so every
                // scheme needs its own branch. Only APP artifacts use legacyMd5.
                val parsed = when (descriptor.artifactType) {
                    ArtifactType.APP ->
                        ManifestParser.parseAppWithMd5(manifestContent, payloadContent, descriptor.legacyMd5)
                    ArtifactType.CERTIFICATE ->
                        ManifestParser.parseCertificate(manifestContent, payloadContent)
                }
                // The directory is deleted before the callback in every outcome, so parsing must
                // already hold everything it needs in memory.
                targetDir.deleteRecursively()
                // Any parser error becomes ArtifactPreflightFailure, and the original throwable is
                // discarded.
                callback(parsed.mapError { DownloadException(FailureReason.ArtifactPreflightFailure) })
            }
        }
    }
}
