/*
 * Exposes a toy's MAC, channel type and stage, plus an error text that may be null.
 */
package com.component

interface EnvironmentProvider {

    /**
     * Gets mac
     *
     * @return 设备MAC
     */
    fun getMac(): String

    /**
     * 获取通道类型
     *
     * @return Channel type
     */
    fun getType(): ChannelType

    /**
     * Gets stage
     *
     * @return test/pre/res
     */
    fun getStage(): Stage

    /**
     * Gets error
     *
     * @return Error
     */
    fun getError(): String?
}
