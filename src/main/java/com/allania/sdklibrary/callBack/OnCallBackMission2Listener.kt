/*
 * Touch-state callback with four abstract methods, so it cannot be written as a lambda and
 * implementers must override all of them.
 */
package com.allania.sdklibrary.callBack

import com.component.TouchListener

/**
 *  玩具触摸状态监听
 */
interface OnCallBackMission2Listener : TouchListener {
    override fun getTouchMode(mode: Int)

    /**
     * The list is star-projected, so its elements read as Any? and need type checks before use.
     */
    override fun touchModeFeedback(feedback: List<*>)

    override fun getTouchValue(first: Int, second: Int, third: Int)

    override fun getTouchLevel(level: Int)
}
