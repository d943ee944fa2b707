/*
 * Fingering command that first requires the mac's toy to exist and pass supportsFingering.
 * Otherwise it reports ILLEGAL_ARGUMENT and is invalid without running the base checks.
 */
package com.component

/**
 * Command that is only accepted when the target toy supports it.
 */
class FingeringCommand(mac: String, value: Int):
    ToyCommand(CommandConstants.fingeringCommand(), mac, intArrayOf(value)){
    override fun validate():Boolean{
        val targetToy = findToy()
        return if(targetToy != null && supportsFingering(targetToy)){
            super.validate()
        } else{
            onError(ResultCode.ILLEGAL_ARGUMENT, "Toy not support ${commandName()} command")
            false
        }
    }
}
