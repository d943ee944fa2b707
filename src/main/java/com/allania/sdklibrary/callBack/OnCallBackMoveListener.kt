/*
 * Single-method callback receiving move data as a raw string, with no toy id attached.
 */
package com.allania.sdklibrary.callBack

import com.component.WaggleListener

/**
 * Move监听器。
 */
fun interface OnCallBackMoveListener : WaggleListener {
    override fun moveWaggle(data: String)
}
