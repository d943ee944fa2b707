/*
 * Immutable response pair of a device MAC id and a command string, both nullable.
 */
package com.component.dxtoy.lock.bean

data class ToyLockInfoRespBean(val macId: String?, val cmd: String?)
