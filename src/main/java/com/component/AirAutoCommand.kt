/*
 * AirAuto command for a single value that runs only when the toy's info is known and reports pump
 * support; otherwise it reports ILLEGAL_ARGUMENT and returns false.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

class AirAutoCommand(mac: String, value: Int) : ToyCommand(CommandConstants.airAutoCommand(), mac, intArrayOf(value)) {
    init {
        fields(listOf(0..3))
    }
    override fun validate(): Boolean {

        val info: ToyInfo? = toyInfo()
        if (info != null && info.supportsPump()){
            return super.validate()
        }
        onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")

       return false
    }
}
