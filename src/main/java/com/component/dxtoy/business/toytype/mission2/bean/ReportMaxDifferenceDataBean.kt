/*
 * Carries a mac, left and right sensor bytes, and a byte-array list that starts empty.
 */
package com.component.dxtoy.business.toytype.mission2.bean

data class ReportMaxDifferenceDataBean(
    val mac: String,
    val leftSensor: ByteArray,
    val rightSensor: ByteArray,
    val bytesList: ArrayList<ByteArray> = arrayListOf()
){

}
