/*
 * Capability questions the commands and the control builder ask about a toy. The motor outputs
 * come from the "CAP:" reply (ToyInfo.lvsConfig); the rest from the toy's config item: the
 * resolved code (the item's toy version label tv for a toy past the base "1", such as "4" on a
 * fourth-generation S toy, else its product code) and full name, supportMultiply (the word of the
 * multi-value command the toy takes: the five-value "Multiply" or the three-value "ThreeValue"),
 * pinCodeSupport, and the functions of ToyCapabilities.kt for the commands whose catalogue word
 * names the function (RotateChange, Bumping, Squirt).
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

object ToyCapabilityCheck {
    fun motorFunctions(toy: ToyInfo): List<MotorFunction>? = toy.lvsConfig?.motorsFunc

    fun outputCount(toy: ToyInfo): Int = toy.lvsConfig?.motorsFunc?.size ?: 0

    fun supportsMultiMotor(toy: ToyInfo): Boolean = !toy.lvsConfig?.motorsFunc.isNullOrEmpty()

    fun supportsFiveValueControl(toy: ToyInfo): Boolean = supportsMultiply(toy, CommandConstants.multiValueCommand())

    fun supportsThreeValueControl(toy: ToyInfo): Boolean = supportsMultiply(toy, CommandConstants.multiValueCommandAlt())

    private fun supportsMultiply(toy: ToyInfo, command: CommandSpec): Boolean =
        toy.toyConfig?.supportMultiply.equals(command.name.removeSuffix(";"), true)

    fun supportsRotate(toy: ToyInfo): Boolean = toy.supportsRotate()

    fun supportsRotateChange(toy: ToyInfo): Boolean = toy.supportsRotate()

    fun supportsSuck(toy: ToyInfo): Boolean = toy.supportsSuck()

    fun supportsBumping(toy: ToyInfo): Boolean = toy.supportsBumping()

    fun supportsSquirt(toy: ToyInfo): Boolean = toy.supportsSquirt()

    fun supportsPinStatus(toy: ToyInfo): Boolean = toy.toyConfig?.pinCodeSupport == true

    fun supportsSimpleQuery(toy: ToyInfo): Boolean = toy.toyConfig?.pinCodeSupport == true

    fun getFullName(toy: ToyInfo): String? = toy.toyConfig?.fullName

    fun resolveCode(toy: ToyInfo): String = toy.toyConfig?.tv?.takeIf { it != "1" }
        ?: (toy.toyConfig?.toyCode ?: ProductCode.UnknownCode).code
}
