/*
 * Callback that delivers a light color type, which may be null, for the given toy id.
 */
package com.component

import com.component.toymodule.command.control.bean.LushLightColorType

/**
 * 获取灯光颜色
 */
interface LushLightColorListener : ConnectionMarker {
    fun getLushLightColor(toyId: String, lightColorType: LushLightColorType?)
}
