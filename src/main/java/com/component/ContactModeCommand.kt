/*
 * A contact command built from an action code and a sub-action. validate checks the action
 * against 1..10, then encodes the pair into the text value sent with the command.
 */
package com.component

internal class ContactModeCommand : ToyCommand {
    constructor(mac: String, action: Int, sub_action: Int) : super(
        CommandFactory.getContactType(),
        mac,
        intArrayOf(action, sub_action)
    ) {
        ranges = listOf<Any>(1..10)
    }

    override fun validate(): Boolean {
        val contactParam = ranges[0] as IntRange
        // Only the action in values[0] is range-checked; the sub-action is passed through as
        // given.
        if (!contactParam.contains(values[0] as Int)) {
            onError(
                ResultCode.ILLEGAL_ARGUMENT,
                "invalidValue, values is over ranges"
            )
            return false
        }
        val action = values[0] as Int
        when (action) {
            // For sensitivity, sub-action -1 sends just the action and 255 sends action:-1; any
            // other sub-action, such as 3, gives "<action>:3".
            ContactCommand.CONTACT_SET_SENSITIVITY.code -> if ((values[1] as Int) == -1) {
                setValues(action.toString())
            } else if ((values[1] as Int) == 255) {
                setValues("$action:-1")
            } else {
                setValues("$action:${values[1] as Int}")
            }

            ContactCommand.CONTACT_SET_VIBRATE_MODE.code -> if (values[1] == -1) {
                setValues(action.toString())
            } else {
                setValues("$action:${values[1] as Int}")
            }

            ContactCommand.CONTACT_SET_MODE.code -> if (values.size != 2) {
                onError(
                    ResultCode.ILLEGAL_ARGUMENT,
                    "invalidValue, values is over ranges"
                )
                return false
            } else {
                setValues("$action:${values[1] as Int}")
            }

            // These actions take no argument, so the sub-action is dropped.
            ContactCommand.CONTACT_GET_MODE_STATE.code, ContactCommand.CONTACT_CLEAR_COUNT.code, ContactCommand.CONTACT_START_CALIBRATE_AUTO_SAVE.code, ContactCommand.CONTACT_GET_SENSOR.code -> {
                setValues(action.toString())
            }

            ContactCommand.CONTACT_START_CALIBRATE_MANUAL_SAVE.code -> if (values.size != 2) {
                onError(
                    ResultCode.ILLEGAL_ARGUMENT,
                    "invalidValue, values is over ranges"
                )
                return false
            } else {
                setValues("$action:${values[1] as Int}")
            }
        }
        // An action that is in range but not listed above passes without setValues being called.
        return true
    }
}
