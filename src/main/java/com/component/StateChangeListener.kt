/*
 * A listener interface for integer state transitions, given as the previous state then the current
 * one.
 */
package com.component

/**
 * 状态变更监听接口：处理状态转换事件
 */
interface StateChangeListener : Named {
    fun onStateChanged(prevState: Int, curState: Int)
    /**
     * By default this returns "StateChangeListener", even for implementing classes.
     */
    override val name: String get() = StateChangeListener::class.java.simpleName
}
