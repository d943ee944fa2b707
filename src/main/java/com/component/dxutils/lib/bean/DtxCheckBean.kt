/*
 * Holds a timestamp, an Int, a source string and an optional payload.
 */
package com.component.dxutils.lib.bean

data class DtxCheckBean(
    val time: Long,
    val vc: Int,
    val from:String,
    val data: Any?
)
