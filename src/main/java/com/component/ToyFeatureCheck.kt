/*
 * Whether a toy takes the on/off command (SwitchCommand4): the toys with the o / oc symbol, the
 * same symbol that picks that command's alternate type.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

object ToyFeatureCheck {
    fun supportsOnOff(toy: ToyInfo): Boolean = toy.hasSymbolO()
}
