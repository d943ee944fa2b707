/*
 * Lists eight contact operations, and each one carries a distinct numeric code in code, from 0x01
 * through 0x08.
 */
package com.component

enum class ContactCommand(val code: Int) {
    CONTACT_SET_MODE(0x01),
    CONTACT_GET_MODE_STATE(0x02),
    CONTACT_CLEAR_COUNT(0x03),
    CONTACT_START_CALIBRATE_AUTO_SAVE(0x04),
    CONTACT_GET_SENSOR(0x05),
    CONTACT_SET_SENSITIVITY(0x06),
    CONTACT_SET_VIBRATE_MODE(0x07),
    CONTACT_START_CALIBRATE_MANUAL_SAVE(0x08);
}
