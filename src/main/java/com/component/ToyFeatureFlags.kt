/*
 * Capability flags for each toy kind: VIBRATE sets all four, VIBRATE_M lacks valueByAll,
 * FUNCTION_BC keeps only data and strength changes, and COLOR sets none.
 */
package com.component

internal enum class ToyFeatureFlags(
    val valueByAll: Boolean,
    val valueByEach: Boolean,
    val dataChange: Boolean,
    val strengthChange: Boolean
) {
    VIBRATE(true, true, true, true),
    VIBRATE_M(false, true, true, true),
    FUNCTION_BC(false, false, true, true),
    COLOR(false, false, false, false)
}
