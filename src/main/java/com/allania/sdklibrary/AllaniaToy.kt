/*
 * Publishes the CommandType enum's Int command codes, plus four connection-state strings, as
 * static fields on the BaseToy subtype that Allania's manager creates and listToys returns. Java
 * callers read them as AllaniaToy.COMMAND_VIBRATE and the like and pass them to the deprecated Int
 * overloads of Allania.sendCommand, which map each code back to a CommandType.
 */
package com.allania.sdklibrary

import com.component.toymodule.command.control.bean.CommandType
import com.component.toymodule.toy.bean.BaseToy

/**
 * Adds no state or behaviour to BaseToy; its instances come from the ToyProvider and the listToys
 * factory in Allania.
 */
public class AllaniaToy : BaseToy() {

    companion object {
        @JvmField
        public val COMMAND_GET_DEVICE_TYPE = CommandType.GET_DEVICE_TYPE.cmdCode

        @JvmField
        public val COMMAND_GET_BATTERY = CommandType.GET_BATTERY.cmdCode

        /**
         * No code is written as a literal here. Each field copies whatever cmdCode its enum entry
         * holds, so changing an entry's code in CommandType changes the field with it.
         */
        @JvmField
        public val COMMAND_VIBRATE = CommandType.VIBRATE.cmdCode

        @JvmField
        public val COMMAND_ROTATE = CommandType.ROTATE.cmdCode

        @JvmField
        public val COMMAND_ROTATE_CLOCKWISE = CommandType.ROTATE_CLOCKWISE.cmdCode

        @JvmField
        public val COMMAND_ROTATE_ANTI_CLOCKWISE = CommandType.ROTATE_ANTI_CLOCKWISE.cmdCode

        @JvmField
        public val COMMAND_ROTATE_CHANGE = CommandType.ROTATE_CHANGE.cmdCode

        /**
         * VIBRATE1, VIBRATE2 and the later VIBRATE3 are separate enum entries, and each field
         * reads only its own entry's cmdCode.
         */
        @JvmField
        public val COMMAND_VIBRATE1 = CommandType.VIBRATE1.cmdCode

        @JvmField
        public val COMMAND_VIBRATE2 = CommandType.VIBRATE2.cmdCode

        @JvmField
        public val COMMAND_VIBRATE_FLASH = CommandType.VIBRATE_FLASH.cmdCode

        @JvmField
        public val COMMAND_FLASH = CommandType.FLASH.cmdCode

        @JvmField
        public val COMMAND_LIGHT_OFF = CommandType.LIGHT_OFF.cmdCode

        @JvmField
        public val COMMAND_LIGHT_ON = CommandType.LIGHT_ON.cmdCode

        @JvmField
        public val COMMAND_GET_LIGHT_STATUS = CommandType.GET_LIGHT_STATUS.cmdCode

        @JvmField
        public val COMMAND_ALIGHT_OFF = CommandType.ALIGHT_OFF.cmdCode

        @JvmField
        public val COMMAND_ALIGHT_ON = CommandType.ALIGHT_ON.cmdCode

        @JvmField
        public val COMMAND_GET_ALIGHT_STATUS = CommandType.GET_ALIGHT_STATUS.cmdCode

        @JvmField
        public val COMMAND_START_MOVE = CommandType.START_MOVE.cmdCode

        @JvmField
        public val COMMAND_STOP_MOVE = CommandType.STOP_MOVE.cmdCode

        @JvmField
        public val COMMAND_AIR_IN = CommandType.AIR_IN.cmdCode

        @JvmField
        public val COMMAND_AIR_OUT = CommandType.AIR_OUT.cmdCode

        @JvmField
        public val COMMAND_AIR_AUTO = CommandType.AIR_AUTO.cmdCode

        @JvmField
        public val COMMAND_PRESET = CommandType.PRESET.cmdCode

        @JvmField
        public val COMMAND_FLEXER_VIBRATE = CommandType.FLEXER_VIBRATE.cmdCode

        @JvmField
        public val COMMAND_FLEXER_FINGER = CommandType.FLEXER_FINGER.cmdCode

        @JvmField
        public val COMMAND_THRUST = CommandType.THRUST.cmdCode

        @JvmField
        public val COMMAND_VIBRATE3 = CommandType.VIBRATE3.cmdCode

        @JvmField
        public val COMMAND_SOLACE = CommandType.SOLACE.cmdCode

        @JvmField
        public val COMMAND_MULTIPLY = CommandType.MULTIPLY.cmdCode

        /**
         * From here on the GET_ and SET_ fields each come from their own enum entry, so a getter
         * and setter pair holds two independent codes.
         */
        @JvmField
        public val COMMAND_GET_DEVICE_INFO = CommandType.GET_DEVICE_INFO.cmdCode

        @JvmField
        public val COMMAND_GET_TOUCH_MODE = CommandType.GET_TOUCH_MODE.cmdCode

        @JvmField
        public val COMMAND_SET_TOUCH_MODE = CommandType.SET_TOUCH_MODE.cmdCode

        @JvmField
        public val COMMAND_GET_TOUCH_VALUE = CommandType.GET_TOUCH_VALUE.cmdCode

        @JvmField
        public val COMMAND_SET_TOUCH_VALUE = CommandType.SET_TOUCH_VALUE.cmdCode

        @JvmField
        public val COMMAND_GET_TOUCH_LEVEL = CommandType.GET_TOUCH_LEVEL.cmdCode

        @JvmField
        public val COMMAND_SET_TOUCH_LEVEL = CommandType.SET_TOUCH_LEVEL.cmdCode

        @JvmField
        public val COMMAND_GET_SITE = CommandType.GET_SITE.cmdCode

        @JvmField
        public val COMMAND_SET_SITE = CommandType.SET_SITE.cmdCode

        @JvmField
        public val COMMAND_SPEED = CommandType.SPEED.cmdCode

        @JvmField
        public val COMMAND_START_FEEDBACK = CommandType.START_FEEDBACK.cmdCode

        @JvmField
        public val COMMAND_STOP_FEEDBACK = CommandType.STOP_FEEDBACK.cmdCode

        /**
         * The four state fields are Strings equal to their own names, not command codes, so they
         * cannot be passed where an Int code is expected.
         */
        @JvmField
        public val STATE_CONNECTING = "STATE_CONNECTING"

        @JvmField
        public val STATE_CONNECTED = "STATE_CONNECTED"

        @JvmField
        public val STATE_FAILED = "STATE_FAILED"

        @JvmField
        public val SERVICE_DISCOVERED = "SERVICE_DISCOVERED"

        /**
         * Sits after the state strings, but each field is independent, so order in the companion
         * has no effect on its value.
         */
        @JvmField
        public val COMMAND_SET_AUTO_SWITCH = CommandType.SET_AUTO_SWITCH.cmdCode

        @JvmField
        public val COMMAND_GET_AUTO_SWITCH = CommandType.GET_AUTO_SWITCH.cmdCode //获取自动开启状态

        /**
         * Follows the same pattern as every other COMMAND_ field: it is the entry's cmdCode,
         * exposed as a static field.
         */
        @JvmField
        public val COMMAND_FINGERING = CommandType.FINGERING.cmdCode
    }
}
