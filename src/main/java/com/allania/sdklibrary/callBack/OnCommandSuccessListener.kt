/*
 * Single-method callback receiving a possibly null message when a command succeeds.
 */
package com.allania.sdklibrary.callBack

import com.component.CommandSuccessListener

fun interface OnCommandSuccessListener : CommandSuccessListener {
    override fun commandSuccess(message: String?)
}
