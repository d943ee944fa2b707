/*
 * The control keys behind each value slot of a multi-value command: the config item's motor
 * value groups for a value mode (null = the default "value" mode) and a motor mode index.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

object ToyValueKeys {
    fun groupedKeys(toy: ToyInfo, valueMode: String?, modeIndex: Int): List<List<String>>? =
        toy.toyConfig?.getMotorValue(valueMode ?: ValueMode.VALUE_DEFAULT.value, modeIndex)
}
