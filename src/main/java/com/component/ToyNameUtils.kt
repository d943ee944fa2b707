/*
 * Name and model version of a toy as shown to the app: the display name is the toy's showName,
 * the version is the config's tv (model version); both are "" when unknown.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

object ToyNameUtils {
    fun displayName(toy: ToyInfo): String = toy.showName ?: ""

    fun getToyVersion(toy: ToyInfo): String = toy.toyConfig?.tv ?: ""
}
