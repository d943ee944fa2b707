/*
 * The function checks of ToyCapabilities.kt (motor list of the "CAP:" reply, else the config's
 * func list) in the object form the command builder and the commands call.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

object ToyFunctionSupport {
    fun supportsVibrate(toy: ToyInfo): Boolean = toy.supportsVibrate()
    fun supportsVibrate1(toy: ToyInfo): Boolean = toy.supportsVibrate1()
    fun supportsVibrate2(toy: ToyInfo): Boolean = toy.supportsVibrate2()
    fun supportsVibrate3(toy: ToyInfo): Boolean = toy.supportsVibrate3()
    fun supportsRotate(toy: ToyInfo): Boolean = toy.supportsRotate()
    fun supportsPump(toy: ToyInfo): Boolean = toy.supportsPump()
    fun supportsThrusting(toy: ToyInfo): Boolean = toy.supportsThrusting()
    fun supportsSuck(toy: ToyInfo): Boolean = toy.supportsSuck()
    fun supportsFingering(toy: ToyInfo): Boolean = toy.supportsFingering()
    fun supportsDepth(toy: ToyInfo): Boolean = toy.supportsDepth()
    fun supportsOscillate(toy: ToyInfo): Boolean = toy.supportsOscillate()
    fun supportsPosition(toy: ToyInfo): Boolean = toy.supportsPosition()
    fun supportsBumping(toy: ToyInfo): Boolean = toy.supportsBumping()
    fun supportsSquirt(toy: ToyInfo): Boolean = toy.supportsSquirt()
}
