/*
 * Tells ToyCommandPicker which single-control commands can take part in the per-mac rotation: the
 * rotation is keyed by the command constant's short code, so a command needs one.
 */
package com.component

import com.component.dxtoy.core.commandcore.bean.ToyCommandBean

object CommandValidator {

    fun isValid(bean: ToyCommandBean): Boolean = bean.commandConstant.shortCode.isNotEmpty()
}
