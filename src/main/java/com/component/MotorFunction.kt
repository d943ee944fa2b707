/*
 * The motor functions a multi-motor toy reports in its "CAP:" reply (ToyInfo.lvsConfig). key is
 * the control key of the value map ("v", "r", ...), category tells how the output takes values
 * (ToyFeatureFlags, named MotorCategory here), range is the accepted control value range.
 */
package com.component

internal typealias MotorCategory = ToyFeatureFlags

enum class MotorFunction(val key: String, internal val category: MotorCategory, val range: IntRange) {
    VIBRATE("v", MotorCategory.VIBRATE, 0..20),
    VIBRATE1("v1", MotorCategory.VIBRATE_M, 0..20),
    VIBRATE2("v2", MotorCategory.VIBRATE_M, 0..20),
    VIBRATE3("v3", MotorCategory.VIBRATE_M, 0..20),
    ROTATE("r", MotorCategory.FUNCTION_BC, 0..20),
    PUMP("p", MotorCategory.FUNCTION_BC, 0..3),
    THRUSTING("t", MotorCategory.FUNCTION_BC, 0..20),
    SUCK("s", MotorCategory.FUNCTION_BC, 0..20),
    FINGERING("f", MotorCategory.FUNCTION_BC, 0..20),
    DEPTH("d", MotorCategory.FUNCTION_BC, 0..20),
    OSCILLATE("o", MotorCategory.FUNCTION_BC, 0..20),
    BUMPING("q", MotorCategory.FUNCTION_BC, 0..20),
    SQUIRT("m", MotorCategory.FUNCTION_BC, 0..20),
    COLOR("z", MotorCategory.COLOR, 0..20)
}
