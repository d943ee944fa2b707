/*
 * Single-method callback reporting a toy's light colour type by toy id; the colour type is
 * nullable, so check it before use.
 */
package com.allania.sdklibrary.callBack

import com.component.LushLightColorListener
import com.component.toymodule.command.control.bean.LushLightColorType

fun interface OnLightColorListener : LushLightColorListener {
    override fun getLushLightColor(toyId: String, colorType: LushLightColorType?)
}
