/*
 * Single-method callback that receives a BaseRequest to act on.
 */
package com.component

interface RequestListener {
    fun onRequest(request: BaseRequest)
}
