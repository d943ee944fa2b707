/*
 * Extension predicates tell whether a ToyInfo supports a given motor function, returning false
 * when the needed config is absent. Position and the numbered vibrate channels consult only
 * toyConfig.func.
 */
package com.component

import com.component.dxtoy.base.data.bean.ToyInfo

/**
 * 设备能力判断。
 *
 * 优先使用 lvsConfig.motorsFunc 判断马达功能，
 * 否则回退到 toyConfig.func。
 */
fun ToyInfo.supportsDepth(): Boolean {
    // Once motorsFunc is non-null, its answer is final: a list without DEPTH gives false even if
    // toyConfig.func contains "d". The fallback runs only when lvsConfig or motorsFunc is null.
    return lvsConfig?.motorsFunc?.contains(MotorFunction.DEPTH) ?: toyConfig?.func?.contains("d") ?: false
}

fun ToyInfo.supportsFingering(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.FINGERING) ?: toyConfig?.func?.contains("f") ?: false
}

fun ToyInfo.supportsSquirt(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.SQUIRT) ?: toyConfig?.func?.contains("m") ?: false
}

fun ToyInfo.supportsOscillate(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.OSCILLATE) ?: toyConfig?.func?.contains("o") ?: false
}

fun ToyInfo.supportsPump(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.PUMP) ?: toyConfig?.func?.contains("p") ?: false
}

fun ToyInfo.supportsPosition(): Boolean {
    // Here motorsFunc is never checked; a null toyConfig or func gives false.
    return toyConfig?.func?.contains("pos") ?: false
}

fun ToyInfo.supportsBumping(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.BUMPING) ?: toyConfig?.func?.contains("q") ?: false
}

fun ToyInfo.supportsRotate(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.ROTATE) ?: toyConfig?.func?.contains("r") ?: false
}

fun ToyInfo.supportsSuck(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.SUCK) ?: toyConfig?.func?.contains("s") ?: false
}

fun ToyInfo.supportsThrusting(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.THRUSTING) ?: toyConfig?.func?.contains("t") ?: false
}

fun ToyInfo.supportsVibrate(): Boolean {
    return lvsConfig?.motorsFunc?.contains(MotorFunction.VIBRATE) ?: toyConfig?.func?.contains("v") ?: false
}

/**
 * The numbered channels v1 to v3 likewise ignore lvsConfig.
 */
fun ToyInfo.supportsVibrate1(): Boolean {
    return toyConfig?.func?.contains("v1") ?: false
}

fun ToyInfo.supportsVibrate2(): Boolean {
    return toyConfig?.func?.contains("v2") ?: false
}

fun ToyInfo.supportsVibrate3(): Boolean {
    return toyConfig?.func?.contains("v3") ?: false
}


/**
 * Function forms of the predicates above, for the callers that pass the toy as an argument.
 */
@JvmName("supportsDepthOf") fun supportsDepth(toy: ToyInfo) = toy.supportsDepth()
@JvmName("supportsFingeringOf") fun supportsFingering(toy: ToyInfo) = toy.supportsFingering()
@JvmName("supportsPumpOf") fun supportsPump(toy: ToyInfo) = toy.supportsPump()
@JvmName("supportsPositionOf") fun supportsPosition(toy: ToyInfo) = toy.supportsPosition()
@JvmName("supportsRotateOf") fun supportsRotate(toy: ToyInfo) = toy.supportsRotate()
@JvmName("supportsThrustingOf") fun supportsThrusting(toy: ToyInfo) = toy.supportsThrusting()
