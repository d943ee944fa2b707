/*
 * Single-method callback receiving a possibly null error message when a control command fails.
 */
package com.allania.sdklibrary.callBack

import com.component.CommandCallback

/**
 *  控制返回错误
 *
 */
fun interface OnCommandErrorListener : CommandCallback {
    override fun commandError(message: String?)
}
