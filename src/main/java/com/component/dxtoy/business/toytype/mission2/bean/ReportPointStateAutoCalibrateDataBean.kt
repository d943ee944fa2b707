/*
 * Carries a mac, parameter bytes, and left and right state integers.
 */
package com.component.dxtoy.business.toytype.mission2.bean

data class ReportPointStateAutoCalibrateDataBean(
    val mac: String,
    val params: ByteArray,
    val leftState: IntArray,
    val rightState: IntArray
)
