/*
 * An HTTP request that failed: code is the HTTP status as text (such as "501"), or null when no
 * answer came back; message tells why.
 */
package com.component

class HttpError(val code: String?, val message: String?) {
    val errorMsg: String? get() = message
}
