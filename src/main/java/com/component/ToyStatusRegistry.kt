/*
 * Keeps one bind-status object per MAC in a file-level map, created on first lookup and reused by
 * later status updates.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 管理各设备的绑定状态。
 */
private val statusByMac = mutableMapOf<String, ToyBindStatusBean>()

fun getOrCreateStatus(toy: ToyInfo): ToyBindStatusBean {
    return statusByMac.getOrPut(toy.mac) { ToyBindStatusBean() }
}

fun ToyInfo.setStatus(value: ToyStatusValue) {
    getOrCreateStatus(this).bindStatus = value
}
