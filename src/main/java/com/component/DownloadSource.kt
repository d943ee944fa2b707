/*
 * Contract for downloading a URL to a destination path, reporting through a DownloadListener.
 */
package com.component

interface DownloadSource {
    fun download(url: String, destinationPath: String, listener: DownloadListener)
}
