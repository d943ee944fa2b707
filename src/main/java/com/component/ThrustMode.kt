/*
 * The two motor modes of a thrusting toy, each with the number its "Parts:" reply carries:
 * VIBRATE_THRUSTING 0, THRUSTING 1.
 */
package com.component

enum class ThrustMode(val value: Int) {
    VIBRATE_THRUSTING(0),
    THRUSTING(1)
}
