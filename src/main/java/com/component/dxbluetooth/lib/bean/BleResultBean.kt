/*
 * Parcelable result holder; code defaults to -1, msg to empty, status to null.
 */
package com.component.dxbluetooth.lib.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BleResultBean(val code: Int = -1, val msg: String = "", val status: Int? = null) :
    Parcelable
