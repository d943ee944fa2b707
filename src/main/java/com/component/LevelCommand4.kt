/*
 * Level command carrying one value, with field range 0..1.
 */
package com.component

class LevelCommand4(mac:String,value:Int) : ToyCommand(CommandFactory.levelCommand(), mac, intArrayOf(value)) {
    init {
        fields(listOf(0..1))
    }
}
