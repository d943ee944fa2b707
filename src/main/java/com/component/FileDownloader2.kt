/*
 * Contract for downloading a URL to a destination path, reporting through a ToyMarker listener.
 */
package com.component

interface FileDownloader2 {
    fun download(url: String, destinationPath: String, listener: ToyMarker)
}
