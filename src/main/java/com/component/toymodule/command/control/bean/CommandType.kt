/*
 * Maps numeric command codes for toy control to named commands, and converts a received code back
 * to its constant through a lookup in the companion. Most codes run in order from 1;
 * GET_DEVICE_INFO sits apart at 0x63.
 */
package com.component.toymodule.command.control.bean

/**
 * The default of -1 is never used, because every constant passes an explicit code.
 */
enum class CommandType(val cmdCode: Int = -1) {

    GET_DEVICE_TYPE(1), //0x01
    GET_BATTERY(2), //0x02
    VIBRATE(3), //0x03
    ROTATE(4), //0x04
    ROTATE_CLOCKWISE(5), //0x05
    ROTATE_ANTI_CLOCKWISE(6), //0x06
    ROTATE_CHANGE(7), //0x07
    VIBRATE1(8), //0x08
    VIBRATE2(9), //0x09
    VIBRATE_FLASH(10), //0x0a
    FLASH(11), //0x0b
    LIGHT_OFF(12), //0x0c
    LIGHT_ON(13), //0x0d
    GET_LIGHT_STATUS(14), //0x0e
    ALIGHT_OFF(15), //0x0f
    ALIGHT_ON(16), //0x10
    GET_ALIGHT_STATUS(17), //0x11
    START_MOVE(18), //0x12
    STOP_MOVE(19), //0x13
    AIR_IN(20), //0x14
    AIR_OUT(21), //0x15
    AIR_AUTO(22), //0x16
    PRESET(23), //0x17
    FLEXER_VIBRATE(24), //0x18
    FLEXER_FINGER(25), //0x19
    THRUST(26), //0x1a
    VIBRATE3(27), //0x1b
    SOLACE(28), //0x1c


    /**
     * No constant has code 29 or 47, so looking up either returns null.
     */
    MULTIPLY(30), //0x1e


    /**
     * This is 0x63, or 99 in decimal, far above the other codes, even though it is declared
     * between MULTIPLY and GET_TOUCH_MODE.
     */
    GET_DEVICE_INFO(0x63), //获取设备信息
    GET_TOUCH_MODE(31), //0x1f
    SET_TOUCH_MODE(32), //0x20
    GET_TOUCH_VALUE(33), //0x21
    SET_TOUCH_VALUE(34), //0x22
    GET_TOUCH_LEVEL(35), //0x23
    SET_TOUCH_LEVEL(36), //0x24
    GET_SITE(37), //0x25
    SET_SITE(38), //0x26
    SPEED(39), //0x27
    START_FEEDBACK(40), //0x28
    STOP_FEEDBACK(41), //0x29
    SET_AUTO_SWITCH(42), //0x2a
    GET_AUTO_SWITCH(43), //0x2b
    OSCILLATE(44), //0x2c
    GET_LIGHT_COLOR(45), //0x2d
    SET_LIGHT_COLOR(46), //0x2e
    FINGERING(48), //0x30
;

    companion object {
        /**
         * Scans the constants in declaration order and returns the first one whose code matches,
         * or null if none does. For example, 0x1e returns MULTIPLY and 200 returns null.
         */
        fun toCommandType(cmdCode: Int): CommandType? {
            CommandType.values().forEach {
                if (it.cmdCode == cmdCode) return it
            }
            return null
        }
    }
}
