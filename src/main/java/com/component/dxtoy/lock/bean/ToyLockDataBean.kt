/*
 * Holds the lock state for one device MAC: nullable MTU, status and lock bytes, a list of queued
 * command packets, and three flags.
 */
package com.component.dxtoy.lock.bean

import com.component.LockStatus
import com.component.dxtoy.business.longc.aalock.bean.AALockItemBean
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The flags start false and, being AtomicBoolean, can be tested and set atomically across threads;
 * mac is fixed at construction.
 */
class ToyLockDataBean(val mac: String) {
    /**
     * 设备关联的 mtu 值
     */
    var mtu: Int? = null

    /**
     * 设备当前锁定状态
     */
    var lockStatus: LockStatus? = null

    /**
     * 设备锁定数据
     */
    var toyLockData: ByteArray? = null

    /**
     * 命令包存储
     */
    val toyCmdPckList: MutableList<AALockItemBean> = mutableListOf()

    /**
     * 命令数据包写入是否重试
     */
    val isCmdWriteRetry = AtomicBoolean(false)

    /**
     * 是否请求中
     */
    val isRequesting = AtomicBoolean(false)

    /**
     * 锁定数据是否已写入
     */
    val isLockDataWritten = AtomicBoolean(false)

}
